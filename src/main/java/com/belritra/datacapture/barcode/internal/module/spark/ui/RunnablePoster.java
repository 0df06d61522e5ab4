/*
 * Posts a Runnable and reports with a boolean whether the post succeeded.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui;

import androidx.annotation.NonNull;

public interface RunnablePoster {
    // Mimics {@link android.os.Handler#post(Runnable)}
    boolean post(@NonNull Runnable action);
}
