/*
 * Empty marker interface; implementing it requires no methods at all.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.filtered;

public interface FilteredMarker {
}
