/*
 * Supplies pxFromDp of the Int 8, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp8Supplier : () -> Any? {
    override fun invoke() = 8.pxFromDp()
}
