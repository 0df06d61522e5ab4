/*
 * Hands out analytics sessions by string id, records pauses tagged with a SparkScanPauseReason,
 * and has a flush step that takes no arguments.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data;

import androidx.annotation.NonNull;

import com.belritra.datacapture.barcode.internal.module.spark.internal.SparkScanAnalyticsSession;

public interface SparkScanAnalyticsManager {
    @NonNull
    SparkScanAnalyticsSession getSession(@NonNull String sessionId);

    void recordPause(@NonNull SparkScanPauseReason pauseReason);

    void flush();
}
