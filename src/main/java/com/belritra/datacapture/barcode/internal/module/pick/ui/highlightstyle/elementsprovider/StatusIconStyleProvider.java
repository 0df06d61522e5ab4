/*
 * Supplies a BarcodePickStatusIconStyle; StatusIconElement implements it by returning its stored
 * style.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle;

public interface StatusIconStyleProvider {
    BarcodePickStatusIconStyle getIconStyle();
}
