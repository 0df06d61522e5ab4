/*
 * Saves the given set of barcode formats through the view's settingsManager when a coroutine calls
 * run.
 */
package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.domain.BarcodeFormat

internal class SaveBarcodeFormatsTask(private val formats: Set<BarcodeFormat>, private val view: BarcodeScanView) {
    suspend fun run() {
        view.settingsManager.saveBarcodeFormatSelection(formats)
    }
}
