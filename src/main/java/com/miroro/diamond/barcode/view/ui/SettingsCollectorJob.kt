package com.miroro.diamond.barcode.view.ui

/**
 * Manages the settings collection job for BarcodeScanView.
 */
class SettingsCollectorJob(private val barcodeScanView: BarcodeScanView) {

    /**
     * Suspends for as long as the settings flow keeps emitting; cancel the calling job to stop
     * applying settings.
     */
    suspend fun collect() {

        val barcodeSettings = barcodeScanView.settingsManager.barcodeSettings
        barcodeSettings.collect(BarcodeSettingsCollector(barcodeScanView))
    }
}
