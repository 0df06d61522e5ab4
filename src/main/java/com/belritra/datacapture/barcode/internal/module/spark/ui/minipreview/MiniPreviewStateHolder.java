/*
 * Exposes one query, whether the mini preview is visible; SparkScanViewMiniPreview extends it.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

public interface MiniPreviewStateHolder {
    boolean isMiniPreviewVisible();
}
