/*
 * Holder pairing a View with a BarcodePickStatusIconStyle; both references are final, set once in
 * the constructor and returned unchanged by the getters.
 */
package com.belritra.datacapture.barcode.pick.ui;

import android.view.View;

public final class BarcodePickViewHighlightStyleCustomViewResponse {
    private final BarcodePickStatusIconStyle statusIconStyle;
    private final View view;
    
    /**
     * Takes the view first, opposite to field order, and performs no null checks on either
     * argument.
     */
    public BarcodePickViewHighlightStyleCustomViewResponse(View view, BarcodePickStatusIconStyle statusIconStyle) {
        this.view = view;
        this.statusIconStyle = statusIconStyle;
    }
    
    public final BarcodePickStatusIconStyle getStatusIconStyle() {
        return this.statusIconStyle;
    }
    
    public final View getView() {
        return this.view;
    }
    
    
}
