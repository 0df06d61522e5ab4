/*
 * Receives each camera capture result and, separately, a timestamp in nanoseconds.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface CaptureResultListener {
    void onCaptureResult(CameraCaptureResult result);

    void onTimestamp(long nanos);
}
