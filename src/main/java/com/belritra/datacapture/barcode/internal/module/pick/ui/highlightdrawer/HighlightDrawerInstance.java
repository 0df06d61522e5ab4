/*
 * Exposes a shared instance in INSTANCE; the class has no fields or methods beyond it.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer;

public final class HighlightDrawerInstance {
    public static final HighlightDrawerInstance INSTANCE = new HighlightDrawerInstance();
}
