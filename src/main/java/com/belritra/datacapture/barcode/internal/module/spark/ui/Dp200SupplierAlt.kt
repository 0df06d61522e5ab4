/*
 * Same computation as Dp200Supplier, pxFromDp of Int 200, per call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp200SupplierAlt : () -> Any? {
    override fun invoke() = 200.pxFromDp()
}
