/*
 * Receives events as plain non-null Objects, so the sink itself must check their types.
 */
package com.belritra.datacapture.barcode.internal.module.spark.internal;

import androidx.annotation.NonNull;

public interface SparkScanEventSink {
    void onEvent(@NonNull Object value);
}
