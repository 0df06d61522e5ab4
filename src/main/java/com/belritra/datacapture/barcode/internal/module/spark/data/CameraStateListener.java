/*
 * Two callbacks, onCameraOnStart and onCameraOnEnd, which a camera manager receives through
 * setCameraStartListener.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data;

public interface CameraStateListener {
    void onCameraOnStart();

    void onCameraOnEnd();
}
