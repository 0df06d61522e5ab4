/*
 * Empty marker interface that declares nothing for implementers to supply.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.brush;

public interface BrushMarker {
}
