/*
 * Supplies 400 dp converted to pixels, computed again on each call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

import kotlin.jvm.functions.Function0

internal object Dp400Supplier : Function0<Int> {

    override fun invoke(): Int = 400.pxFromDp()
}
