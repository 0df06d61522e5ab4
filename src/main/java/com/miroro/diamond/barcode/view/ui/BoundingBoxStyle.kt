/*
 * Copies the view's colours, title and overlay image into the bounding-box canvas; each step does
 * nothing when the binding or canvas is null.
 */
package com.miroro.diamond.barcode.view.ui

internal suspend fun BarcodeScanView.applyBoundingBoxStyle() {
    binding?.boundingBoxCanvas?.updateBorderColor(boundingBoxColor)
    binding?.boundingBoxCanvas?.updateFillColor(strokeColor)
    binding?.boundingBoxCanvas?.updateTextLabel(title)
    binding?.boundingBoxCanvas?.updateTextBackgroundColor(titleBackgroundColor)
    binding?.boundingBoxCanvas?.updateBBImage(overlayImage) ?: return
}
