/*
 * Adds camera-only operations to a scanner: opening the capture screen with an optional timeout,
 * UPC-E handling, haptic feedback and notification of timeouts.
 */
package com.miroro.barcodescanner;

import android.app.Activity;

import com.wm.barcodescanner.haptics.HapticsFeedbackConfig;

public interface CameraBarcodeScanner extends BarcodeScanner {
    void showCameraScanner(Activity context);
    void showCameraScanner(Activity context, Double timeout);
    void setUPCEValueToUnProcessed(Boolean setUPCEValueToUnprocessed);
    void enableScanFeedback(Activity activity, HapticsFeedbackConfig hapticsFeedbackConfig);
    void disableScanFeedback();
    void setCameraScannerTimedOutListener(CameraBarcodeScannerTimeoutListener cameraScannerTimeoutListener);
}
