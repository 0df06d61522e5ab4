/*
 * Supplies pxFromDp of the Int 70, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp70Supplier : () -> Any? {
    override fun invoke() = 70.pxFromDp()
}
