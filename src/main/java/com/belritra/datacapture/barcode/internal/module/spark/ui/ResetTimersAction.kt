package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Restarts the timers if the presenter allows it. */
internal class ResetTimersAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    /**
     * The restart is deferred to runIfAllowed, so it may not happen.
     */
    override fun invoke() {
        presenter.runIfAllowed(TimerRestartAction(presenter))
    }
}
