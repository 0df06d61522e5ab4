/*
 * Supplies half the gap between the padding and corner-radius values, for example (24 - 8) / 2 =
 * 8.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

internal object PaddingOffsetSupplier : Function0<Float> {

    /**
     * The result is negative when the corner radius is larger than the padding.
     */
    override fun invoke(): Float = (paddingLazy.value - cornerRadiusLazy.value) / 2.0f
}
