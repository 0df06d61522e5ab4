package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function1

/** Refresh the overlay if the presenter allows it. */
internal class RefreshOverlayIfAllowed(val presenter: SparkScanViewPresenter) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored; the presenter decides whether the refresh runs.
     */
    override fun invoke(p1: Boolean) {
        presenter.runIfAllowed(RefreshOverlayAction(presenter))
    }
}
