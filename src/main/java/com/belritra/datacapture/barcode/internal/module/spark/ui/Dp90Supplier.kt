/*
 * Supplies pxFromDp of the Int 90, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp90Supplier : () -> Any? {
    override fun invoke() = 90.pxFromDp()
}
