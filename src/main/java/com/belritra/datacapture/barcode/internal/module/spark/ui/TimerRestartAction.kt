/*
 * Restarts the presenter's timers directly, with no allowance check of its own.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Inner timer-reset closure. */
internal class TimerRestartAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.timers.restart()
    }
}
