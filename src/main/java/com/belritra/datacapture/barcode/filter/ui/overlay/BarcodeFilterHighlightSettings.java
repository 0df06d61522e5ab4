package com.belritra.datacapture.barcode.filter.ui.overlay;

/**
 * Represents settings for different barcode filter highlights.
 */
public abstract class BarcodeFilterHighlightSettings {
}
