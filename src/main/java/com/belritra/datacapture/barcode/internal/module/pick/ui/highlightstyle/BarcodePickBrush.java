/*
 * Turns a pick brush into the core Brush type through asBrush.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle;

import com.belritra.datacapture.core.ui.style.Brush;

public interface BarcodePickBrush {
    Brush asBrush();
}
