/*
 * Declares no methods; MiniPreviewWrapper implements it to carry a MiniPreview.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

public interface MiniPreviewHandle {
}
