/*
 * Supplies pxFromDp of the Int 200, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp200Supplier : () -> Any? {
    override fun invoke() = 200.pxFromDp()
}
