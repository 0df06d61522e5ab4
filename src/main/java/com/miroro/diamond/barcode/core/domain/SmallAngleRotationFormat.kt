/*
 * Defines the small-angle rotation modes and converts each one into the matching
 * BarcodeReader.SmallAngleRotation value, so a caller picks a mode here and converts it before
 * passing it to the barcode engine.
 */
package com.miroro.diamond.barcode.core.domain

import com.dravovia.BarcodeReader

/**
 * Barcode Engine SAR Hints
 */
enum class SmallAngleRotationFormat {
    PARALLEL_SMALL_ANGLE_ROTATION,
    SERIAL_SMALL_ANGLE_ROTATION,
    NO_SMALL_ANGLE_ROTATION
}

/**
 * Convert SmallAngleRotationFormat to ZXing format
 * @param SmallAngleRotationFormat format
 * @throws BarcodeException SmallAngleRotationFormatNotSupportedException
 */
@Throws(BarcodeException::class)
fun SmallAngleRotationFormat.toZXingSmallAngleRotationFormat() = when(this) {
    SmallAngleRotationFormat.PARALLEL_SMALL_ANGLE_ROTATION -> BarcodeReader.SmallAngleRotation.PARALLEL_SMALL_ANGLE_ROTATION
    SmallAngleRotationFormat.SERIAL_SMALL_ANGLE_ROTATION -> BarcodeReader.SmallAngleRotation.SERIAL_SMALL_ANGLE_ROTATION
    SmallAngleRotationFormat.NO_SMALL_ANGLE_ROTATION -> BarcodeReader.SmallAngleRotation.NO_SMALL_ANGLE_ROTATION
    else -> {
        // Reached only by a constant with no case above; each of the three constants shown has its
        // own case.
        throw BarcodeException.SmallAngleRotationFormatNotSupportedException()
    }
}
