/*
 * Tracks the torch state and sends torch and settings changes to the camera proxy, with listener
 * registration delegated to a TorchListenerHolder. A torch change is asynchronous: the proxy's
 * result is chained to a TorchStateNotifier, which updates torchState and notifies listeners. The
 * constructor first pushes OFF so the camera matches the stored state.
 */
package com.belritra.datacapture.core.internal.module.source.camera.behavior

import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.internal.module.source.camera.behavior.torch.TorchListenerHolder
import com.belritra.datacapture.core.internal.module.source.camera.behavior.torch.TorchListenerRegistry
import com.belritra.datacapture.core.internal.sdk.extensions.andThen
import com.belritra.datacapture.core.source.AndroidCameraProxy
import com.belritra.datacapture.core.source.AndroidCameraProxyAdapter
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.TorchState

class TorchStateBehavior(
    nativeCameraProxy: AndroidCameraProxyAdapter
) : TorchListenerRegistry by TorchListenerHolder(), CameraBehaviorDelegate {

    private val proxy: AndroidCameraProxy = nativeCameraProxy

    /**
     * The last torch state confirmed as applied; TorchStateNotifier writes it after a successful
     * change.
     */
    internal var torchState: TorchState = TorchState.OFF

    init {
        // The result of this initial apply is ignored, so listeners are not notified of this first
        // OFF.
        nativeCameraProxy._applyTorchStateAsync(this.torchState)
    }

    override fun getTorchState(): TorchState {
        return torchState
    }

    override fun applySettings(settings: CameraSettings, whenDone: Runnable) {
        proxy._applySettings(settings).andThen(whenDone)
    }

    /**
     * Requesting the current state calls whenDone at once, without calling the proxy or notifying
     * listeners; a different state is stored only after the proxy reports success.
     */
    override fun setTorchState(state: TorchState, whenDone: () -> Unit) {
        if (torchState == state) {
            whenDone()
        } else {
            proxy._applyTorchStateAsync(state)?.andThen(
                Callback(TorchStateNotifier(owner = this, state, whenDone))
            )
        }
    }
}
