/*
 * Stores a camera controller, a camera state and a callback function together as a
 * ProcessingCallback; it adds no methods of its own.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import kotlin.jvm.functions.Function1;

public final class ScopedCameraCallback implements ProcessingCallback {
    public final CameraController camera;
    public final CameraState state;
    public final Function1 callback;

    public ScopedCameraCallback(CameraController camera, CameraState state, Function1 callback) {
        this.camera = camera;
        this.state = state;
        this.callback = callback;
    }
}
