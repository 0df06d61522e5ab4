/*
 * Lists the barcode filter highlight types; only BRUSH is defined.
 */
package com.belritra.datacapture.barcode.filter.ui.overlay;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeBarcodeFilterHighlightType {
    BRUSH;
}
