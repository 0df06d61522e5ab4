/*
 * Applies each emitted settings snapshot to the scan view in a fixed order: view flags, a rebuilt
 * decoder, scan area and reticle, analyzer switches, bounding box styling and debug options. Each
 * emit runs top to bottom on the collecting coroutine and switches to the main dispatcher only for
 * reticle visibility and bounding box styling. The other assignments run on whatever dispatcher
 * collects the flow. The decoder options read the deblur flag set at the top, so those steps must
 * stay in this order.
 */
package com.miroro.diamond.barcode.view.ui

import com.miroro.diamond.barcode.core.BarcodeDecoderOptions
import com.miroro.diamond.barcode.core.domain.BarcodeDecoderType
import com.miroro.diamond.barcode.core.domain.BarcodeException
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.view.data.BarcodeSettings
import com.miroro.diamond.barcode.view.model.config.OsirisBoundingBoxConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * FlowCollector that applies barcode settings to the BarcodeScanView.
 */
@Suppress("TooGenericExceptionCaught")
class BarcodeSettingsCollector(
    private val barcodeScanView: BarcodeScanView
) : FlowCollector<BarcodeSettings> {

    override suspend fun emit(value: BarcodeSettings) {


        barcodeScanView.deblurEnabled = value.useDeblur
        barcodeScanView.feedbackEnabled = value.useFeedback
        barcodeScanView.useDataCapture = value.useDataCapture

        try {
            // The decoder type is ZXING_CPP whatever the settings say, and deblur comes from the
            // view field set just above.
            barcodeScanView.decoderOptions = BarcodeDecoderOptions.Builder()
                .setDecoderType(BarcodeDecoderType.ZXING_CPP)
                .setFormats(value.barcodeFormatsSet)
                .setBarcodeDecoderHints(value.barcodeDecoderHints)
                .setDecoderClaheFormat(value.claheFormat)
                .setDecoderSmallAngleRotationFormat(value.enableSmallAngleRotationFormat)
                .setODenabled(value.useBarcodeObjectDetectionModel)
                .setDeblur(barcodeScanView.deblurEnabled)
                .build()
            // Re-initializes the decoder with the new options on each emission whose build
            // succeeds.
            barcodeScanView.decoderOptions?.let {
                barcodeScanView.barcodeDecoder.initialize(it)
            }

        } catch (e: BarcodeException) {
            // If the build throws, decoderOptions keeps its previous value. If initialization
            // throws, the new options stay stored but the decoder is not re-initialized. In both
            // cases the remaining settings are still applied.
            e.printStackTrace()
            Timber.e("#######BarcodeScanView initView exception in decoder$Unit")
            e.printStackTrace()
        }

        // There are three cases. A non-CENTER area with no region or an empty one falls back to
        // WIDE. CENTER shows the reticle. Any other area with a non-empty region keeps the
        // requested area and passes that region to the analyzer. For example, WIDE with a null
        // region takes the first branch, and WIDE with a non-empty region takes the third.
        if (value.scanArea != ScanArea.CENTER &&
            (barcodeScanView.detectionRegion == null || barcodeScanView.detectionRegion!!.isEmpty)
        ) {

            barcodeScanView.scanArea = ScanArea.WIDE

            barcodeScanView.clearReticleCrop()
            // The crop is cleared first, and the reticle is hidden on the main thread because it
            // is a view change.
            withContext(Dispatchers.Main) { barcodeScanView.hideReticle() }
        } else if (value.scanArea == ScanArea.CENTER) {

            barcodeScanView.scanArea = ScanArea.CENTER

            withContext(Dispatchers.Main) { barcodeScanView.showReticle() }
            // Runs after showReticle returns, back on the collecting dispatcher.
            barcodeScanView.updateReticleInfo()
        } else {

            barcodeScanView.scanArea = value.scanArea

            barcodeScanView.clearReticleCrop()
            withContext(Dispatchers.Main) { barcodeScanView.hideReticle() }
            barcodeScanView.detectionRegion?.let {
                barcodeScanView.barcodeAnalyzer?.setDetectionRegion(it)
            }
        }

        // Multi-scan follows each emission (the value is already stored, so it is not saved again);
        // object detection is only enabled, never disabled, by these settings.
        barcodeScanView.multiScanEnabled = value.useMultiScan
        barcodeScanView.barcodeAnalyzer?.setUseMultiScan(value.useMultiScan)

        if (value.useBarcodeObjectDetectionModel) {
            barcodeScanView.barcodeAnalyzer?.setUseObjectDetection(value.useBarcodeObjectDetectionModel)
        }
        barcodeScanView.barcodeAnalyzer?.setUseDeblur(value.useDeblur)
        barcodeScanView.barcodeAnalyzer?.setUseFeedback(value.useFeedback)

        if (value.showDebugReticleCropRect) {
            barcodeScanView.binding?.boundingBoxCanvas?.showDebugReticleCropRect(true)
        }else{
            barcodeScanView.binding?.boundingBoxCanvas?.showDebugReticleCropRect(false)
        }

        barcodeScanView.barcodeAnalyzer?.setDelayBetweenScans(value.scanThresholdInMs)

        // The shape and type go into both the current and the default fields, so each emission
        // resets the current box type to the configured one.
        barcodeScanView.boundingBoxShape = value.boundingBoxShape
        barcodeScanView.shapeOption = value.boundingBoxShape
        barcodeScanView.defaultBoundingBoxType = value.boundingBoxType
        barcodeScanView.boundingBoxType = value.boundingBoxType

        barcodeScanView.vibrationConfig = value.vibrationConfig
        // The analyzer's vibration config is only updated when the settings carry a non-null one.
        barcodeScanView.vibrationConfig?.let {
            barcodeScanView.barcodeAnalyzer?.setVibrationConfig(it)
        }

        // Only the plus and question options change overlayImage, storing the drawable id as a
        // string. Any other option keeps the previous image, which the config below then uses.
        when (value.boundingBoxIconOptions) {
            BoundingBoxIconOptions.PLUS_ICON -> barcodeScanView.overlayImage = R.drawable.plus.toString()
            BoundingBoxIconOptions.QUESTION_ICON -> barcodeScanView.overlayImage =
                R.drawable.selected_questionmark.toString()
            else -> {
                // do nothing

            }
        }

        // One colour hex feeds the title colour, the box colour and the fill colour, while the
        // title background comes from the view.
        barcodeScanView.boundingBoxConfig = OsirisBoundingBoxConfig(
            boundingBoxOverlayData = BoundingBoxOverlayData(
                title = value.boundingBoxTitleOptions.titleVal,
                titleColor = value.boundingBoxColorOptions.colorHex,
                titleBackgroundColor = barcodeScanView.titleBackgroundColor,
                colorValue = value.boundingBoxColorOptions.colorHex,
                image = barcodeScanView.overlayImage,
                ),
            fillColor = value.boundingBoxColorOptions.colorHex,
            boundingBoxShape = value.boundingBoxShape,
            boundingBoxType = value.boundingBoxType

        )

        barcodeScanView.selectedMarkerOptions = value.boundingBoxSelectedMarkerOptions
        // Styling runs after boundingBoxConfig and selectedMarkerOptions are set, so it picks up
        // this emission's values.
        withContext(Dispatchers.Main
        ) { barcodeScanView.applyBoundingBoxStyle() }
        barcodeScanView.sessionCaptureEnabled = value.useDataCapture
        barcodeScanView.barcodeAnalyzer?.setEnableSessionCapture(value.useDataCapture)
        barcodeScanView.barcodeAnalyzer?.setEnableDebugView(value.enableFpsDebugView)
        barcodeScanView.setFpsDebugEnabled(value.enableFpsDebugView)

    }
}
