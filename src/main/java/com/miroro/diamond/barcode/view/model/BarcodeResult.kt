package com.miroro.diamond.barcode.view.model

import com.miroro.diamond.barcode.core.domain.BarcodeImage

/**
 * Decoding result from decoding a barcode bitmap
 * @property barcodeImage: Returns bitmap
 * @property barcodeFrame: Reference to overall decoding result, including coordinates to be mapped
 */
data class BarcodeResult (
    val barcodeFrame: BarcodeFrame,
    val barcodeImage: BarcodeImage?
)
