/*
 * Applies one view state to the scan, torch and camera buttons and to the toast, in that fixed
 * order, each time it is invoked.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewState

import kotlin.jvm.functions.Function0

/**
 * Runs the per-state UI updates for [state].
 */
internal class StateUpdateAction(
    val presenter: SparkScanViewPresenter,
    val state: SparkScanViewState,
) : Function0<Unit> {
    override fun invoke() {
        // Each update receives the same state captured at construction, so all four controls
        // reflect one consistent state even if the presenter changes later.
        presenter.updateScanButton(state)
        presenter.updateTorchButton(state)
        presenter.updateCameraButton(state)
        presenter.updateToastVisibility(state)
    }
}
