package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

/**
 * Converts 48 dp to pixels each time it is invoked.
 */
internal object Dp48Supplier : () -> Any? {
    override fun invoke() = 48.pxFromDp()
}
