/*
 * Reasons a scan paused, either the user or a timeout, each carrying a lowercase label string
 * fixed at construction.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data;

import androidx.annotation.NonNull;

public enum SparkScanPauseReason {
    USER("user"),
    TIMEOUT("timeout");

    @NonNull
    public final String label;

    SparkScanPauseReason(@NonNull String label) {
        this.label = label;
    }
}
