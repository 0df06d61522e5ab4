package com.miroro.diamond.barcode.core.domain

import android.media.Image

/**
 * exifData defaults to null when the frame carries no EXIF data.
 */
data class BarcodeImage(
    // [Image] represents the captured image
    val image: Image,
    // [Int] image orientation
    val rotation: Int,
    // [Map] with EXIF data from the captured frame
    val exifData: Map<String, String?>? = null
)
