/*
 * Restarts the presenter's timers directly on each invocation, with no allowance check of its own.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Restarts the timers. */
internal class TimersRestartAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.timers.restart()
    }
}
