/*
 * Supplies pxFromDp of the Int 32, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp32Supplier : () -> Any? {
    override fun invoke() = 32.pxFromDp()
}
