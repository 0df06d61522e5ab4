package com.belritra.datacapture.barcode.data

import com.belritra.datacapture.barcode.internal.module.capture.NativeEan13UpcaClassification
import kotlin.jvm.JvmStatic

/**
 * Only the companion functions are usable, because the private constructor means no instance is
 * ever created.
 */
class Ean13UpcaClassification private constructor() {
    companion object {
        /**
         * Returns whether this Barcode can be classified as EAN13.
         */
        @JvmStatic
        fun isEan13(barcode: Barcode): Boolean =
            NativeEan13UpcaClassification.isEan13(barcode._impl())

        /**
         * Returns whether this Barcode can be classified as UPCA.
         */
        @JvmStatic
        fun isUpca(barcode: Barcode): Boolean =
            NativeEan13UpcaClassification.isUpca(barcode._impl())
    }
}
