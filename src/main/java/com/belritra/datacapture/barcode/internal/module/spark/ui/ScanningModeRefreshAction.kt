/*
 * Refreshes the presenter's overlay when invoked, and keeps a scanning mode alongside the
 * presenter.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanScanningMode

import kotlin.jvm.functions.Function0

/** Refreshes the overlay after a scanning mode change. */
internal class ScanningModeRefreshAction(
    val presenter: SparkScanViewPresenter,
    val mode: NativeSparkScanScanningMode,
) : Function0<Unit> {
    override fun invoke() {
        presenter.refreshOverlay()
    }
}
