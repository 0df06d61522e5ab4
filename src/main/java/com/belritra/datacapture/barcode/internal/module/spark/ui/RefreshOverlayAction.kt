/*
 * Calls refreshOverlay on the presenter each time it is invoked, with no condition.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/** Simple "trigger overlay refresh" closure. */
internal class RefreshOverlayAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.refreshOverlay()
    }
}
