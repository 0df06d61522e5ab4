/*
 * Gathers the barcode scanner's settings into one immutable value: decoding formats and hints,
 * image preprocessing, scan area, bounding-box overlay styling, scan modes, feedback and debug
 * switches. The two vibration fields are also joined into a single VibrationConfig on request.
 */
package com.miroro.diamond.barcode.view.data

import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.CLAHEFormat
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.SmallAngleRotationFormat
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions
import com.miroro.diamond.barcode.view.model.feedback.VibrationConfig
import com.miroro.diamond.barcode.view.model.feedback.VibrationIntensity

/**
 * As a data class, two snapshots are equal only when every constructor field matches, including
 * the sets and the overlay map. Changing one setting means building a new instance, for example
 * with copy, rather than mutating this one.
 */
data class BarcodeSettings(
    val barcodeFormatsSet: Set<BarcodeFormat>,
    val barcodeDecoderHints: Set<ZXingScannerHints>,
    val claheFormat: CLAHEFormat,
    val scanArea: ScanArea,

    val boundingBoxShape: BoundingBoxShapeOption,
    val boundingBoxType: BoundingBoxType,
    val boundingBoxColorOptions: BoundingBoxColorOptions,
    val boundingBoxIconOptions: BoundingBoxIconOptions,
    val boundingBoxSelectedMarkerOptions: BoundingBoxSelectedMarkerOptions,
    val boundingBoxTitleOptions: BoundingBoxTitleOptions,
    val isSingleScanModeEnabled: Boolean,
    val enableSessionCapture: Boolean,
    val useBarcodeObjectDetectionModel: Boolean,
    val useMultiScan: Boolean,
    val useDeblur: Boolean,
    val useFeedback: Boolean,
    val vibrationDurationInMs: Long,
    val vibrationIntensity: VibrationIntensity,
    val useDataCapture: Boolean,
    val showDebugReticleCropRect: Boolean,
    val enableSmallAngleRotationFormat: SmallAngleRotationFormat,
    val bbBarcodeOverlayMap: Map<String, BoundingBoxOverlayData>,
    val scanThresholdInMs: Long,
    val vpnPingIntervalInMs: Long,
    val enableFpsDebugView: Boolean
) {
    /**
     * Because it is declared in the body, this value is left out of equals, hashCode, copy and
     * toString. A new VibrationConfig is built on each read, so durations of 40 and 80 ms produce
     * two different configs.
     */
    val vibrationConfig: VibrationConfig
        get() = VibrationConfig(
            vibrationDurationInMs,
            vibrationIntensity
        )
}
