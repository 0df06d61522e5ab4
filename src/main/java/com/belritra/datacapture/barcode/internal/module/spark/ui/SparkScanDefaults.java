/*
 * Exposes two spark scan defaults as constants, the world-facing camera position and the torch
 * turned off; both are set once in the static initializer when the class is first initialized.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui;

import com.belritra.datacapture.barcode.spark.ui.SparkScanPreviewBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;
import com.belritra.datacapture.barcode.spark.ui.SparkScanToastSettings;
import com.belritra.datacapture.core.source.CameraPosition;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.time.TimeInterval;

public abstract class SparkScanDefaults {
    public static final CameraPosition defaultCameraPosition;
    public static final TorchState defaultTorchState;

    static {
        // The remaining defaults are built here but not kept
        new SparkScanScanningMode.Default(SparkScanScanningBehavior.SINGLE, SparkScanPreviewBehavior.DEFAULT);
        TimeInterval.Companion.seconds(10.0F);
        // Both kept fields are final and are assigned only inside this block, so their values
        // cannot change after class initialization.
        defaultCameraPosition = CameraPosition.WORLD_FACING;
        TimeInterval.Companion.seconds(5.0F);
        defaultTorchState = TorchState.OFF;
        new SparkScanToastSettings(false, null, null, null, null, null, null, null, null, null, null, null, null, null, 16383, null);
    }
}
