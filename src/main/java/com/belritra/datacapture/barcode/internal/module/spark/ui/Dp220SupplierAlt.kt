/*
 * Same computation as Dp220Supplier, pxFromDp of Int 220, per call.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp220SupplierAlt : () -> Any? {
    override fun invoke() = 220.pxFromDp()
}
