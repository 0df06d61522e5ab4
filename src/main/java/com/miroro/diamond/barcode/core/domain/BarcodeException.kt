/*
 * Defines one open base exception with nested subclasses for each barcode failure kind. Each
 * subclass supplies a default message, so callers can throw it with no arguments, and a single
 * catch of the base type covers them all.
 */
package com.miroro.diamond.barcode.core.domain

/**
 * Open so the nested subclasses can extend it; the nullable message passes straight to Exception.
 */
open class BarcodeException(message: String?) : Exception(message) {
    class BarcodeLowQuality(message: String? = "Barcode image is low quality"): BarcodeException(message)
    class BarcodeIncomplete(message: String? = "Barcode incomplete"): BarcodeException(message)
    /**
     * toBarcodeFormat throws this for any name it does not match.
     */
    class BarcodeInvalidType(message: String? = "Unsupported barcode type"): BarcodeException(message)
    class NotFound(message: String? = "No supported barcode found"): BarcodeException(message)
    class BarcodeDecodeTimeout(message: String? = "Barcode decode timeout"): BarcodeException(message)
    class DecoderHintNotSupportedException(message: String? = "Unsupported barcode decoder hint type"): BarcodeException(message)
    class CLAHEFormatNotSupportedException(message: String? = "Unsupported CLAHE format type"): BarcodeException(message)
    class SmallAngleRotationFormatNotSupportedException(message: String? = "Unsupported SmallAngleRotation format type"): BarcodeException(message)
    class InvalidScanAreaException(message: String? = "Unsupported scan area type"): BarcodeException(message)
    class DecodeException(message: String? = "Exception while barcode decoding"): BarcodeException(message)
    class InitializationException(message: String? = "BarcodeDecoder has not been initialized properly"): BarcodeException(message)
    /**
     * Like its siblings, an explicit message replaces the default, and passing null leaves no
     * message.
     */
    class BarcodeSpeed(message: String? = "Barcode speed"): BarcodeException(message)
}
