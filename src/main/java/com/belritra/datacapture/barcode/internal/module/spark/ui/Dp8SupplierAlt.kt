/*
 * Same computation as Dp8Supplier, pxFromDp of Int 8, per call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp8SupplierAlt : () -> Any? {
    override fun invoke() = 8.pxFromDp()
}
