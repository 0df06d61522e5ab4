/*
 * Exposes a shared instance in INSTANCE and declares nothing else.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.statusicon.drawdata;

public final class DefaultDrawData {
    public static final DefaultDrawData INSTANCE = new DefaultDrawData();
}
