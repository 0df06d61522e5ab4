/*
 * Callback fired when the camera capture screen ends by timing out.
 */
package com.miroro.barcodescanner;

public interface CameraBarcodeScannerTimeoutListener {
    void scannerTimedOut();
}
