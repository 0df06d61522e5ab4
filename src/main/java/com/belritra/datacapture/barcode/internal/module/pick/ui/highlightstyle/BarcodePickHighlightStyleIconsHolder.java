/*
 * Adds no members of its own; it only extends BarcodePickIconProvider, so implementers supply that
 * interface's methods.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.iconprovider.BarcodePickIconProvider;

public interface BarcodePickHighlightStyleIconsHolder extends BarcodePickIconProvider {
}
