/*
 * Declares no methods; SparkScanViewMiniPreview.setCallback takes it as its parameter type.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

public interface MiniPreviewCallback {
}
