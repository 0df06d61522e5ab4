/*
 * Holds the immutable settings a decoder is initialized with, and they can only be made through
 * Builder. A Builder starts from a fresh DefaultBarcodeDecoderOptions. Each setter overwrites one
 * value and returns the builder for chaining, and build puts the current values into a new options
 * object.
 */
package com.miroro.diamond.barcode.core

import com.miroro.diamond.barcode.core.domain.BarcodeDecoderType
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.CLAHEFormat
import com.miroro.diamond.barcode.core.domain.DefaultBarcodeDecoderOptions
import com.miroro.diamond.barcode.core.domain.SmallAngleRotationFormat
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints

/**
 * Options the decoder is initialized with; unset values come from [DefaultBarcodeDecoderOptions].
 */
class BarcodeDecoderOptions private constructor(
    val decoderType: BarcodeDecoderType,
    val barcodeFormats: Set<BarcodeFormat>,
    val barcodeHints: Set<ZXingScannerHints>,
    val decoderCLAHEFormat: CLAHEFormat,
    val decoderSmallAngleRotationFormat: SmallAngleRotationFormat,
    val enableDeblur: Boolean,
    val enableOD: Boolean,
) {
    class Builder {
        private val defaults = DefaultBarcodeDecoderOptions()
        /**
         * The only type the enum offers.
         */
        private var decoderType = BarcodeDecoderType.ZXING_CPP
        private var formats: Set<BarcodeFormat> = defaults.defaultBarcodeFormats
        private var hints: Set<ZXingScannerHints> = defaults.defaultHints
        private var claheFormat = defaults.defaultCLAHEFormat
        private var smallAngleRotationFormat = defaults.defaultSmallAngleRotationFormat
        /**
         * Deblurring starts off whatever the defaults hold; only setDeblur turns it on.
         */
        private var deblur = false
        private var odEnabled = defaults.useODModel

        fun setDecoderType(value: BarcodeDecoderType) = apply { decoderType = value }

        fun setFormats(value: Set<BarcodeFormat>) = apply { formats = value }

        fun setBarcodeDecoderHints(value: Set<ZXingScannerHints>) = apply { hints = value }

        fun setDecoderClaheFormat(value: CLAHEFormat) = apply { claheFormat = value }

        fun setDecoderSmallAngleRotationFormat(value: SmallAngleRotationFormat) =
            apply { smallAngleRotationFormat = value }

        fun setODenabled(value: Boolean) = apply { odEnabled = value }

        fun setDeblur(value: Boolean) = apply { deblur = value }

        /**
         * Can be called again after more setters, and each call makes a new object from the values
         * set then. For example, setDeblur(true) followed by build gives enableDeblur true with
         * every other value at its default.
         */
        fun build() = BarcodeDecoderOptions(
            decoderType,
            formats,
            hints,
            claheFormat,
            smallAngleRotationFormat,
            deblur,
            odEnabled,
        )
    }
}
