/*
 * Supplies pxFromDp of the Int 220, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp220Supplier : () -> Any? {
    override fun invoke() = 220.pxFromDp()
}
