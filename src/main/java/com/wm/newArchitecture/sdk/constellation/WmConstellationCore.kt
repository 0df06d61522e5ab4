/*
 * Implements the WmScannerCore hooks over a BarcodeScanView. createPreviewView builds that view
 * from BelritraConfig's default scan settings plus this core's throttle interval, and keeps it in
 * scanView for the camera calls to drive. handleBarcodeSuccess and handleScanError are the public
 * entry points for results and errors. The resultsListener is constructed with this core.
 * resumeCamera, pauseCamera, releaseCamera and the torch setting act on scanView only, so they do
 * nothing before createPreviewView or after releaseCamera. Overlay, feedback and most single-scan
 * settings are accepted and ignored.
 */
package com.wm.newArchitecture.sdk.constellation

import android.content.Context
import android.view.View
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.config.BarcodeScannerConfig
import com.miroro.diamond.barcode.view.ui.BarcodeScanView
import com.wm.newArchitecture.config.WmCameraConfig
import com.wm.newArchitecture.config.WmOverlayConfig
import com.wm.newArchitecture.config.WmScannerConfig
import com.wm.newArchitecture.model.IdCaptureConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.SingleScanCameraConfig
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.util.BarcodeUtils

/**
 * Scanner core over the Constellation (Osiris) SDK: hosts a BarcodeScanView and hands its results
 * up to WmScannerCore, as WmBelritraCore does for the data capture SDK.
 */
class WmConstellationCore(
    cameraConfig: WmCameraConfig,
    overlayConfig: WmOverlayConfig,
    scannerConfig: WmScannerConfig
) : WmScannerCore(cameraConfig, overlayConfig, scannerConfig) {

    private val belritraConfig = BelritraConfig()
    private val resultsListener = ConstellationBarcodeResultsListener(this)
    private var scanView: BarcodeScanView? = null
    private var scannerType: ScannerViewType? = null


    override fun initialiseScanner(mode: ScannerViewType): Boolean {
        // Only records the mode and always reports success; the SDK view itself is built later, in
        // createPreviewView.
        scannerType = mode
        return true
    }

    override fun createPreviewView(context: Context, barcodeOverlayView: View): View {
        val settings = belritraConfig.getDefaultScanSettings()
        return BarcodeScanView(
            context, resultsListener,
            BarcodeScannerConfig.Builder()
                .setScanMode(settings.scanMode)
                .setSymbologyGroup(settings.symbologyGroup)
                .setHintGroup(settings.hintGroup)
                .setThrottleIntervalInMS(getThrottleInterval())
                .setRetileConfig(settings.reticleConfig)
                .setFeedbackConfig(settings.feedbackConfig)
                .build()
        ).also { scanView = it }
    }

    fun handleBarcodeSuccess(
        barcodeResults: Set<BarcodeResult>,
        boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>
    ) {
        // Every barcode of every frame is forwarded on its own, so one result set can report
        // several scans. A format with no Belritra symbology mapping is skipped without stopping
        // the rest.
        barcodeResults.flatMap { it.barcodeFrame.barcodes }.forEach { barcode ->
            val symbology = BarcodeUtils.convertOsirisToBelritraSymbology(barcode.format) ?: return@forEach
            processScannedBarcodes(
                barcode.value,
                SymbologyDescription.create(symbology).readableName,
                symbology,
                BarcodeUtils.getCurrentTime()
            )
        }
    }

    fun handleScanError(errors: MutableList<WmBarcodeIntegratorError?>) {
        // Null entries are dropped and the messages are joined with the default ", " separator. A
        // list of only nulls emits an empty detail string.
        emitScanFailure("scanError", errors.filterNotNull().joinToString { it.message })
    }

    fun handleBarcodeTapped(tappedBarcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) {
        // A tap selects nothing in these single, continuous and multi views.
    }

    override fun resumeCamera() {
        scanView?.addListener(resultsListener)
        // The listener is attached again because pauseCamera removes it.
        scanView?.startScanning(true)
    }

    override fun pauseCamera() {
        // Pausing only detaches the results listener; stopScanning is not called here.
        scanView?.removeListener()
    }

    override fun releaseCamera() {
        scanView?.stopScanning()
        // Clearing the reference turns later resume, pause and torch calls into no-ops until
        // createPreviewView runs again.
        scanView = null
    }

    override fun showOverlay() {
    }

    override fun hideOverlay() {
    }

    override fun setFeedbackEnabled(shouldFeedBack: Boolean) {
    }

    override fun getThrottleInterval(): Long = BarcodeUtils.getDefaultThrottleTime()

    override fun applySingleScanCameraConfig(config: SingleScanCameraConfig) {
        // A null torch setting leaves the torch as it is.
        config.isTorchOn?.let { scanView?.setEnableTorch(it) }
    }

    override fun applySingleScanOverlayConfig(config: OverlayConfig) {
    }

    override fun applySingleScanScannerConfig(config: SingleScannerConfig) {
    }

    override fun applyIDCaptureConfig(config: IdCaptureConfig) {
    }

    override fun onScannerAttachedToWindow() {
    }

    override fun onScannerDetachedFromWindow() {
    }
}
