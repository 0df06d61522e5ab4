/*
 * Maps DOT and ICON one-to-one between the public view style and the native overlay style, in both
 * directions.
 */
package com.belritra.datacapture.barcode.count.ui.view

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayStyle

internal fun BarcodeCountViewStyle.toOverlayStyle(): NativeBarcodeCountBasicOverlayStyle {
    // This when is exhaustive with no else, so a new enum constant breaks compilation until it is
    // mapped here.
    return when (this) {
        BarcodeCountViewStyle.DOT -> NativeBarcodeCountBasicOverlayStyle.DOT
        BarcodeCountViewStyle.ICON -> NativeBarcodeCountBasicOverlayStyle.ICON
    }
}

internal fun NativeBarcodeCountBasicOverlayStyle.toViewStyle(): BarcodeCountViewStyle {
    return when (this) {
        NativeBarcodeCountBasicOverlayStyle.DOT -> BarcodeCountViewStyle.DOT
        NativeBarcodeCountBasicOverlayStyle.ICON -> BarcodeCountViewStyle.ICON
    }
}
