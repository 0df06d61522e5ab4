/*
 * Reports a scanning mode switch with both the old and the new mode; the old one may be null,
 * while the new one is always given.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;

public interface ScanningModeChangeListener {
    void onScanningModeChanged(@Nullable SparkScanScanningMode from, @NonNull SparkScanScanningMode to);
}
