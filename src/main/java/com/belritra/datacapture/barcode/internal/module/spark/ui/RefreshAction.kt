/*
 * Refreshes the presenter's overlay each time it is invoked, with no check on whether a refresh is
 * allowed.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/**
 * Triggers an overlay refresh.
 */
internal class RefreshAction(val presenter: SparkScanViewPresenter) : Function0<Unit> {
    override fun invoke() {
        presenter.refreshOverlay()
    }
}
