/*
 * Bundles a camera controller, a camera state and a result callback so that a pending camera
 * operation can be cancelled. While the task is active, cancel stops capturing, resets the config
 * observer if one is set, clears the controller's configuring flag, resets its state and reports
 * false.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import kotlin.jvm.functions.Function1;

public final class CameraCancelTask implements Cancelable {
    public final CameraController camera;
    public final CameraState state;
    public final Function1 callback;
    public boolean active;

    public CameraCancelTask(CameraController camera, CameraState state, Function1 callback) {
        this.camera = camera;
        this.state = state;
        this.callback = callback;
        active = true;
    }

    public final void cancel() {
        // Only acts while the task is still active
        if (this.active) {
            CameraController camera = this.camera;
            camera.setCapturing(false);
            ConfigObserver observer = camera.configObserver;
            if (observer != null) {
                ((DefaultConfigObserver) observer).reset();
            }
            camera.configuring = false;
            this.camera.resetState();
            // The callback gets Boolean.FALSE only after the controller has been reset, so the
            // listener sees the camera already idle.
            callback.invoke(Boolean.FALSE);
        }
    }
}
