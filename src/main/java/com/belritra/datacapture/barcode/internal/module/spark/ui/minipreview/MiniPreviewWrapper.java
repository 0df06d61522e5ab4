/*
 * Carries a MiniPreview as a MiniPreviewHandle in a public final field set once by the
 * constructor.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview;

public final class MiniPreviewWrapper implements MiniPreviewHandle {
    public final MiniPreview preview;

    public MiniPreviewWrapper(MiniPreview preview) {
        this.preview = preview;
    }
}
