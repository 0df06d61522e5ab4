/*
 * Supplies pxFromDp of the Int 21, recomputed on every call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp21Supplier : () -> Any? {
    override fun invoke() = 21.pxFromDp()
}
