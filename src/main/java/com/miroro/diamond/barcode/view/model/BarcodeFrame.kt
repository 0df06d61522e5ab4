package com.miroro.diamond.barcode.view.model

import android.graphics.Rect
import com.miroro.diamond.barcode.core.domain.Barcode

/**
 * @property barcodes: Set of decoded [Barcode]
 * @property imageWidth: Width of the captured image
 * @property imageHeight: Height of the captured image
 * @property cropRect: Rectangle representing the origin image, not transformed. Represents region of interest in original coordinate system (before bitmap crop)
 * @property rotationDegrees: Rotation of image to be rotated to
 * @property reticleRect: Rectangle representing the reticle on the screen (view) coordinate system
 */
data class BarcodeFrame (
    val barcodes: Set<Barcode>,
    val imageWidth: Int,
    val imageHeight: Int,
    val cropRect: Rect,
    val rotationDegrees: Int,
    var reticleRect: Rect = Rect(0, 0, 0, 0)
)
