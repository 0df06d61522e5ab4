/*
 * Wraps a scanning-mode change as a one-argument callback. When invoked, it pushes the presenter's
 * current configured mode to its scanner and then runs the caller's completion step.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.internal.module.spark.data.SdkScanningModeCallback

import kotlin.jvm.functions.Function1

/** Applies the configured scanning mode, then runs [onComplete]. */
internal class ApplyScanningModeAction(
    val presenter: SparkScanViewPresenter,
    val onComplete: () -> Unit,
) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored, so the mode is applied the same way whatever value the
     * caller passes.
     */
    override fun invoke(p1: Boolean) {
        presenter.sparkScanner.setScanningMode(
            presenter.scanConfig.currentMode,
            SdkScanningModeCallback,
        )
        // Runs after setScanningMode returns, but it does not wait for SdkScanningModeCallback to
        // be notified.
        onComplete()
    }
}
