package com.wm.newArchitecture.config

import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.area.RadiusLocationSelection
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.time.TimeInterval
import com.wm.wmscanner.modes.ScanArea

/**
 * Configuration class for barcode scanner settings.
 * Handles barcode capture settings, symbologies, and scan area configuration.
 */
class WmScannerConfig {
    /**
     * Creates user settings for barcode capture including symbologies and scan area
     * @param symbologies Set of supported barcode symbologies
     * @param scanArea Scan area configuration
     * @return Configured BarcodeCaptureSettings
     */
    fun  getBarcodeCaptureSetting(
        symbologies:Set<Symbology>,
        scanArea: RadiusLocationSelection
    ): BarcodeCaptureSettings {
        return BarcodeCaptureSettings().apply {
            enableSymbologies(symbologies)
            locationSelection =  scanArea
            // These properties are set by string key, so the SDK does not check them at compile
            // time: threshold 2, window size 10.
            setProperty("k_out_of_n_filter_threshold", 2)
            setProperty("k_out_of_n_filter_window_size", 10)
            setProperty("spark_scan_v1", true)
            // The k_out_of_n_filter extension is turned on only for GS1 DataBar.
            getSymbologySettings(Symbology.GS1_DATABAR).setExtensionEnabled("k_out_of_n_filter",true)
            // The same code read again within 700 ms is not reported a second time.
            setCodeDuplicateFilter(TimeInterval.millis(700))
        }
    }

    /**
     * Returns basic set of supported barcode symbologies
     */
    fun getBasicSymbology():Set<Symbology> {
        // A new mutable set on every call, so callers may change it without affecting later calls.
        return mutableSetOf(
            Symbology.EAN13_UPCA,
            Symbology.UPCE,
            Symbology.EAN8,
            Symbology.CODE39,
            Symbology.CODE128,
            Symbology.QR,
            Symbology.GS1_DATABAR,
            Symbology.INTERLEAVED_TWO_OF_FIVE
        )
    }

    /**
     * Creates scan area configuration based on specified scan area type
     * Uses fixed medium and large dimension values that won't change dynamically
     */
    fun getScanArea(scanArea: ScanArea?): RadiusLocationSelection {
        // Fixed medium and large dimension values that won't change dynamically
        val mediumDimension = 0.4f
        val largeDimension = 0.05f

        // Radii as a fraction: NARROW 0.05, CENTER 0.2, WIDER 0.4; null or any other value gets
        // CENTER's 0.2.
        val radius = when (scanArea) {
            ScanArea.CENTER -> FloatWithUnit(0.2f, MeasureUnit.FRACTION)
            ScanArea.WIDER -> FloatWithUnit(mediumDimension, MeasureUnit.FRACTION)
            ScanArea.NARROW -> FloatWithUnit(largeDimension, MeasureUnit.FRACTION)
            else -> FloatWithUnit(0.2f, MeasureUnit.FRACTION) // Default fallback
        }

        return RadiusLocationSelection(radius)
    }
    companion object
}
