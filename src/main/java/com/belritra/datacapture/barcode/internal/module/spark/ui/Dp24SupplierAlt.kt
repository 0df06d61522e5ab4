/*
 * Supplies pxFromDp of Int 24, unlike the Float in Dp24Supplier.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object Dp24SupplierAlt : () -> Any? {
    override fun invoke() = 24.pxFromDp()
}
