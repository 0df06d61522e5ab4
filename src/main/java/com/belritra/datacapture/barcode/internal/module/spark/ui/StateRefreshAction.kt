/*
 * Refreshes the presenter's overlay when invoked. The stored state is kept but not passed to the
 * refresh.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewState

import kotlin.jvm.functions.Function0

/** Refreshes the overlay after a state change. */
internal class StateRefreshAction(
    val presenter: SparkScanViewPresenter,
    val state: SparkScanViewState,
) : Function0<Unit> {
    /**
     * The refresh does not depend on state, so every instance refreshes the overlay the same way.
     */
    override fun invoke() {
        presenter.refreshOverlay()
    }
}
