package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Restarts the timers if the presenter allows it. */
internal class ResetTimersIfAllowedAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    /**
     * The restart only happens if runIfAllowed executes it.
     */
    override fun invoke() {
        presenter.runIfAllowed(TimersRestartAction(presenter))
    }
}
