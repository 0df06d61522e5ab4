/*
 * Pairs barcodes decoded from one camera frame with that frame's dimensions.
 */
package com.miroro.diamond.barcode.analyzer

import com.miroro.diamond.barcode.core.domain.Barcode

data class BarcodeFrame(
    val barcodes: Set<Barcode>,
    val imageWidth: Int,
    val imageHeight: Int,
)
