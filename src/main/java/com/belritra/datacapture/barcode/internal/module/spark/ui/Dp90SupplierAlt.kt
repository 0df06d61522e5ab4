/*
 * Same computation as Dp90Supplier, pxFromDp of Int 90, per call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp90SupplierAlt : () -> Any? {
    override fun invoke() = 90.pxFromDp()
}
