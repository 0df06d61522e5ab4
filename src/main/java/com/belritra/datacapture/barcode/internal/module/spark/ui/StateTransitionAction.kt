package com.belritra.datacapture.barcode.internal.module.spark.ui

import kotlin.jvm.functions.Function0

/**
 * Transitions the presenter to its current state, passing the caller-supplied
 * action for both callbacks.
 */
internal class StateTransitionAction(
    val presenter: SparkScanViewPresenter,
    val onComplete: () -> Unit,
) : Function0<Unit> {
    /**
     * Re-enters the state the presenter is already in, and the same onComplete is passed for both
     * callbacks.
     */
    override fun invoke() {
        val state = presenter.currentState
        presenter.transitionTo(state, onComplete, onComplete)
    }
}
