/*
 * Declares no methods; SparkScanViewMiniPreview.setListener takes it as its parameter type.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

public interface MiniPreviewListener {
}
