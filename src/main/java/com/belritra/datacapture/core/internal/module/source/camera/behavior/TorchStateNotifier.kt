/*
 * Handles completion of an asynchronous torch change. On success it stores the new state on its
 * owner and tells both strong and weakly held listeners. whenDone runs whether or not the change
 * succeeded.
 */
package com.belritra.datacapture.core.internal.module.source.camera.behavior

import com.belritra.datacapture.core.source.TorchState

internal class TorchStateNotifier(
    private val owner: TorchStateBehavior,
    private val state: TorchState,
    private val whenDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            owner.torchState = state
            owner.listeners.forEach {
                it.onTorchStateChanged(state)
            }
            owner.weakListeners.forEach {
                // A listener that has been garbage-collected yields null and is skipped.
                it.get()?.onTorchStateChanged(state)
            }
        }
        whenDone()
    }
}
