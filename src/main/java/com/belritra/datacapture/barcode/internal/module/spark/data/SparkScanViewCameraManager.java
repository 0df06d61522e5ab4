/*
 * Contract for driving the spark scan camera from the view: start, stop and pause, torch state,
 * scanning mode and battery saving settings, plus registration of camera, view and camera-state
 * listeners. getCamera may return null, so callers must check before using the result; every
 * listener setter also accepts null.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanCameraListener;
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanView2;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;
import com.belritra.datacapture.core.common.async.Callback;
import com.belritra.datacapture.core.source.BatterySavingMode;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.TorchState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SparkScanViewCameraManager {

    @Nullable
    Camera getCamera();

    void setCameraStartListener(@Nullable CameraStateListener sparkScanCameraStartListener);

    void setScanningMode(@NonNull SparkScanScanningMode newScanningMode);

    boolean isTorchAvailable();

    void runWhenCameraReady(@NonNull Function0<Unit> callback);

    /**
     * onError is optional, while torchState carries no nullness annotation at all.
     */
    void setTorchState(TorchState torchState, @Nullable Function0<Unit> onError);

    /**
     * Both startCamera and stopCamera accept a null callback.
     */
    void startCamera(@Nullable Callback callback);

    void stopCamera(@Nullable Callback callback);

    void pauseCamera();

    void release();

    void setBatterySavingMode(@NonNull BatterySavingMode batterySavingMode);

    void setCameraListener(@Nullable SparkScanCameraListener listener);

    void setViewListener(@Nullable SparkScanView2 listener);
}
