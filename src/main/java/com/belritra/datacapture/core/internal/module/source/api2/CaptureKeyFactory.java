package com.belritra.datacapture.core.internal.module.source.api2;

import android.hardware.camera2.CaptureRequest;

public abstract class CaptureKeyFactory {

    /** Creates a CaptureRequest.Key with the specified name */
    public static CaptureRequest.Key createKey(String name, Class type) {
        return new CaptureRequest.Key<>(name, type);
    }
}
