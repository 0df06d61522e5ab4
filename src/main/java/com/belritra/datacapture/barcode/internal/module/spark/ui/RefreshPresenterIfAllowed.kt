package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function1

/** Refresh the overlay if the presenter allows it. */
internal class RefreshPresenterIfAllowed(val presenter: SparkScanViewPresenter) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored; only runIfAllowed decides.
     */
    override fun invoke(p1: Boolean) {
        presenter.runIfAllowed(RefreshPresenterAction(presenter))
    }
}
