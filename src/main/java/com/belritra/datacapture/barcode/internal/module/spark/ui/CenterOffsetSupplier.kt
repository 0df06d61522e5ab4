/*
 * Returns half the difference between the lazily held margin and icon size.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

internal object CenterOffsetSupplier : () -> Any? {
    override fun invoke() =
        (SparkScanViewConstants.marginLazy.value - SparkScanViewConstants.iconSizeLazy.value) / 2f
}
