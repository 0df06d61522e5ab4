/*
 * Supplies pxFromDp of the Int 4, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp4Supplier : () -> Any? {
    override fun invoke() = 4.pxFromDp()
}
