/*
 * Empty marker interface, with no methods or constants of its own.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.customview;

public interface CustomViewMarker {
}
