package com.miroro.diamond.barcode.view.ui

import android.graphics.drawable.Drawable

/**
 * Updates the zoom-handle UI: replaces its background, optionally updates the checked state, and
 * optionally shows a zoom information string.
 */
internal fun applyZoomUi(
    view: BarcodeScanView,
    drawable: Drawable?,
    checked: Boolean?,
    zoomInfo: String?
) {
    // The background is always replaced, even with null; a null checked state or zoomInfo leaves
    // those unchanged.
    view.binding?.zoomHandle?.background = drawable
    if (checked != null) view.binding?.zoomHandle?.isChecked = checked
    if (zoomInfo != null) view.showZoomInfo(zoomInfo)
}
