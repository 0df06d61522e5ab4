/*
 * Listener for spark scan results and the observation lifecycle: the barcode-scanned and
 * session-updated events carry the SparkScanInternal instance, its session and the frame data,
 * while observation start and stop carry only the instance.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal;

import androidx.annotation.NonNull;

import com.belritra.datacapture.barcode.spark.capture.SparkScanSession;
import com.belritra.datacapture.core.data.FrameData;

public interface SparkScanListener2 {
    void onBarcodeScanned(
        @NonNull SparkScanInternal sparkScan,
        @NonNull SparkScanSession session,
        @NonNull FrameData frameData
    );

    void onSessionUpdated(
        @NonNull SparkScanInternal sparkScan,
        @NonNull SparkScanSession session,
        @NonNull FrameData frameData
    );

    void onObservationStarted(@NonNull SparkScanInternal mode);

    void onObservationStopped(@NonNull SparkScanInternal mode);
}
