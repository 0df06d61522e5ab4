/*
 * Null object for BarcodePickBrush: asBrush always returns null, so callers must cope with having
 * no Brush.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle;

import com.belritra.datacapture.core.ui.style.Brush;

public final class NullBarcodePickBrush implements BarcodePickBrush {
    public static final NullBarcodePickBrush INSTANCE = new NullBarcodePickBrush();

    @Override
    public final Brush asBrush() {
        return null;
    }
}
