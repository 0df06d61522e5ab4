/*
 * Holds a frame source handle, a capture listener bound to this builder and a direct byte buffer
 * cache. A static step copies one camera2 capture result into native capture parameters.
 * insertCaptureResult reads exposure time, aperture, focus distance, lens intrinsics, sensitivity,
 * exposure compensation and flash state, and converts units where needed. It inserts each value
 * only when the camera reported it, so a missing key leaves the matching native parameter unset
 * rather than zeroed.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.util.Rational;

import com.belritra.datacapture.core.internal.module.source.DirectByteBufferCache;
import com.belritra.datacapture.core.internal.module.source.FrameSourceHandle;
import com.belritra.datacapture.core.internal.sdk.source.NativeCameraCaptureParameterKey;
import com.belritra.datacapture.core.internal.sdk.source.NativeCameraCaptureParameters;
import com.belritra.datacapture.core.internal.sdk.source.api2.CameraApi2Info;

public final class CaptureParameterBuilder {
    public final FrameSourceHandle handle;
    public final CaptureListener listener;
    public final DirectByteBufferCache bufferCache;

    /**
     * The id goes to the frame source handle; the listener receives a reference to this builder
     * before bufferCache is assigned.
     */
    public CaptureParameterBuilder(int id) {
        handle = new FrameSourceHandle(id);
        listener = new CaptureListener(this);
        bufferCache = new DirectByteBufferCache();
    }

    /** Copies the metadata of a capture result into the native capture parameters. */
    public static final void insertCaptureResult(CaptureParameterBuilder builder, NativeCameraCaptureParameters parameters,
            CaptureResultSource source, CameraApi2Info info) {
        // A null source leaves parameters untouched; a non-null source must be a
        // CameraCaptureResult, or the cast throws.
        if (source != null) {
            CameraCaptureResult result = (CameraCaptureResult) source;
            Long exposureNanos = result.captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            Number exposureSeconds;
            if (exposureNanos != null) {
                // Camera2 reports exposure in nanoseconds, and multiplying by 1e-9 gives seconds:
                // for example, 16,666,667 ns becomes about 0.0167 s.
                exposureSeconds = (float) (exposureNanos.longValue() * 1e-09);
            } else {
                exposureSeconds = null;
            }
            if (exposureSeconds != null) {
                float exposureTime = exposureSeconds.floatValue();
                parameters.insertFloat(NativeCameraCaptureParameterKey.EXPOSURE_TIME, exposureTime);
            }
            Number aperture = (Float) result.captureResult.get(CaptureResult.LENS_APERTURE);
            if (aperture != null) {
                float fNumber = aperture.floatValue();
                parameters.insertFloat(NativeCameraCaptureParameterKey.F_NUMBER, fNumber);
            }
            CaptureResult captureResult = result.captureResult;
            Number afState = (Integer) captureResult.get(CaptureResult.CONTROL_AF_STATE);
            // Holds true and becomes the FLASH_ENABLED value below when the flash state is fired
            // or partial.
            boolean flashFired = true;
            Number focusDistance;
            // With AF inactive in manual mode and the lens at rest, prefer the requested
            // distance when it is close to the reported one
            if (afState != null && afState.intValue() == 0) {
                // In camera2, AF state 0 is INACTIVE, AF mode 0 is OFF (manual focus) and lens
                // state 1 is MOVING.
                Integer afMode = captureResult.getRequest().get(CaptureRequest.CONTROL_AF_MODE);
                Integer lensState = captureResult.get(CaptureResult.LENS_STATE);
                Float reportedDistance = captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE);
                CaptureRequest request = captureResult.getRequest();
                CaptureRequest.Key<Float> distanceKey = CaptureRequest.LENS_FOCUS_DISTANCE;
                Float requestedDistance = request.get(distanceKey);
                // All four values must be present; otherwise the reported distance is used.
                // Example: a requested 2.00 and a reported 2.03 diopters differ by 0.03, which is
                // under 0.05, so 2.00 is stored; a reported 2.10 would be stored as is.
                if (afMode != null && lensState != null && reportedDistance != null && requestedDistance != null
                        && afMode.intValue() == 0 && lensState.intValue() != 1
                        && Math.abs(requestedDistance.floatValue() - reportedDistance.floatValue()) < 0.05F) {
                    focusDistance = (Float) result.captureResult.getRequest().get(distanceKey);
                } else {
                    focusDistance = (Float) result.captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE);
                }
            } else {
                focusDistance = (Float) result.captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE);
            }
            if (focusDistance != null) {
                float distance = focusDistance.floatValue();
                parameters.insertFloat(NativeCameraCaptureParameterKey.LENS_FOCUSING_DISTANCE, distance);
            }
            // Indices 0 to 4 feed focal length x and y, principal point x and y, and axis skew, so
            // a non-null array needs at least five entries.
            float[] intrinsics = result.getLensIntrinsics();
            if (intrinsics != null) {
                parameters.insertFloat(NativeCameraCaptureParameterKey.FOCAL_LENGTH_IN_PIXELS_X, intrinsics[0]);
                parameters.insertFloat(NativeCameraCaptureParameterKey.FOCAL_LENGTH_IN_PIXELS_Y, intrinsics[1]);
                parameters.insertFloat(NativeCameraCaptureParameterKey.PRINCIPAL_POINT_IN_PIXELS_X, intrinsics[2]);
                parameters.insertFloat(NativeCameraCaptureParameterKey.PRINCIPAL_POINT_IN_PIXELS_Y, intrinsics[3]);
                parameters.insertFloat(NativeCameraCaptureParameterKey.AXIS_SKEW, intrinsics[4]);
            }
            Integer sensitivity = result.captureResult.get(CaptureResult.SENSOR_SENSITIVITY);
            if (sensitivity != null) {
                // The integer ISO sensitivity is widened to float because the parameters take only
                // float values here.
                float iso = sensitivity.intValue();
                parameters.insertFloat(NativeCameraCaptureParameterKey.ISO, iso);
            }
            Number compensation = (Integer) result.captureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
            if (compensation != null) {
                int compensationValue = compensation.intValue();
                // The exposure bias in EV is the compensation index times the step size: index -2
                // with a step of 1/3 gives about -0.667.
                Rational compensationStep = info.getCompensationStep();
                parameters.insertFloat(NativeCameraCaptureParameterKey.EXPOSURE_BIAS_VALUE,
                        compensationStep.floatValue() * compensationValue);
            }
            Number flashState = (Integer) result.captureResult.get(CaptureResult.FLASH_STATE);
            if (flashState != null) {
                int flashStateValue = flashState.intValue();
                // Camera2 flash state 3 is FIRED and 4 is PARTIAL, and both give true; states such
                // as READY or CHARGING give false.
                boolean flashEnabled = flashStateValue != 4 && flashStateValue != 3 ? false : flashFired;
                parameters.insertBool(NativeCameraCaptureParameterKey.FLASH_ENABLED, flashEnabled);
            }
        }
    }
}
