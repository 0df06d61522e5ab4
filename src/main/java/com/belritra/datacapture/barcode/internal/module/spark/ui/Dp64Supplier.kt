/*
 * Supplies pxFromDp of the Int 64, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp64Supplier : () -> Any? {
    override fun invoke() = 64.pxFromDp()
}
