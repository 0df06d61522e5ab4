/*
 * Callback through which non-null spark scan settings are handed to a listener to apply.
 */
package com.belritra.datacapture.barcode.internal.module.spark.capture;

import androidx.annotation.NonNull;

import com.belritra.datacapture.barcode.spark.capture.SparkScanSettings;

public interface SparkScanModeViewListener {
    void onApplySettings(@NonNull SparkScanSettings settings);
}
