/*
 * Pairs an Android View with the BarcodePickStatusIconStyle it uses, and answers getIconStyle from
 * that stored style. Both fields are final and set in the constructor.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

import android.view.View;

import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle;

public final class StatusIconElement implements StatusIconStyleProvider {

    public final View view;
    public final BarcodePickStatusIconStyle iconStyle;

    public StatusIconElement(View view, BarcodePickStatusIconStyle barcodePickStatusIconStyle) {
        this.view = view;
        this.iconStyle = barcodePickStatusIconStyle;
    }

    @Override
    public final BarcodePickStatusIconStyle getIconStyle() {
        return this.iconStyle;
    }
}
