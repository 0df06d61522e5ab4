/*
 * Supplies pxFromDp of the Float 12f, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp12Supplier : () -> Any? {
    override fun invoke() = 12f.pxFromDp()
}
