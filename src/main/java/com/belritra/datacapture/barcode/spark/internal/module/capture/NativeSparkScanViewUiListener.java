/*
 * Abstract listener with two callbacks: one for a scanning mode switch, given both the previous
 * and next mode, and one for view state changes.
 */
package com.belritra.datacapture.barcode.spark.internal.module.capture;

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewState;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeSparkScanViewUiListener {
  public abstract void onScanningModeChanged(NativeSparkScanScanningMode lastScanningMode, NativeSparkScanScanningMode nextScanningMode);

  public abstract void onViewStateChanged(SparkScanViewState viewState);
}
