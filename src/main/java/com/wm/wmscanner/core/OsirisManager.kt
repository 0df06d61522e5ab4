/*
 * Connects a camera barcode view to the SDK's manager and listener interfaces: it builds a
 * BarcodeScanView from the current SingleScanSettings and forwards decoded barcodes, errors and
 * observation start and stop times to an OsirisViewListener. Settings calls change scanSettings
 * and also push throttle, reticle, symbology, scan mode and torch to a view that already exists.
 * Feedback changes only reach views created later, because the view config is built from
 * scanSettings only at creation. setViewListener must run before createScannerView, onDropView or
 * any callback, since the listener is lateinit.
 */
package com.wm.wmscanner.core

import android.content.Context
import androidx.core.view.doOnLayout
import com.belritra.datacapture.barcode.data.Symbology
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.BarcodeResultsListener
import com.miroro.diamond.barcode.view.model.config.BarcodeScannerConfig
import com.miroro.diamond.barcode.view.model.config.ReticleConfig
import com.miroro.diamond.barcode.view.model.feedback.FeedbackConfig
import com.miroro.diamond.barcode.view.ui.BarcodeScanView
import com.miroro.diamond.barcode.view.ui.ScanMode
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.di.ComponentProvider
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.listener.OsirisViewListener
import com.wm.wmscanner.model.PayloadData
import com.wm.wmscanner.model.SingleScanSettings
import com.wm.wmscanner.model.WmSDKManager
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils

/**
 * The same instance is handed to BarcodeScanView as its results listener, so the view calls back
 * into onBarcodeSuccess, onBarcodeTapped and onError.
 */
class OsirisManager(private val belritraConfig: BelritraConfig,private val componentProvider: ComponentProvider) :
    WmSDKManager,
    BarcodeResultsListener {

    /**
     * Null until createScannerView runs, so every view call before that is a silent no-op through
     * the safe calls.
     */
    private var barcodeScannerViewDropInUI: BarcodeScanView? = null
    private lateinit var viewListener: OsirisViewListener
    /**
     * Only stored and read back through setScanState and isScanningEnabled; nothing in this class
     * acts on it.
     */
    private var isScanning: Boolean = true

    /**
     * Read by setUpScannerConfig when it copies scanSettings, so setScanActionType should run
     * first for a new scan mode to reach views created later.
     */
    private var scanActionType: ScanMode = ScanMode.SINGLE
    private var scanSettings: SingleScanSettings = belritraConfig.getDefaultScanSettings()
    /**
     * Symbology sets from later setUpScannerConfig calls are added on top of the basic set, and
     * nothing here ever removes from it.
     */
    private val symbologyTypes: MutableSet<Symbology> = belritraConfig.getBasicSymbology()
    /**
     * Reported through throttleInterval; setUpScannerConfig replaces it with the truncated value
     * of its Double argument.
     */
    private var customThrottleValue: Long = BarcodeUtils.getDefaultThrottleTime()
    fun setViewListener(viewListener: OsirisViewListener) {
        this.viewListener = viewListener
    }

    override fun isScanningEnabled(): Boolean = isScanning
    fun isTorchEnabled(): Boolean? {
        return barcodeScannerViewDropInUI?.isTorchEnabled()
    }

    /**
     * Resuming re-registers this manager as the result listener and starts scanning (the analyzer
     * and the camera), and pausing removes the listener, so no results arrive while paused.
     */
    override fun resumeScanner() {
        barcodeScannerViewDropInUI?.addListener(this)
        barcodeScannerViewDropInUI?.startScanning(true)
    }

    override fun pauseScanner() {
        barcodeScannerViewDropInUI?.removeListener()
    }

    /**
     * Stops the camera and analyzer, whereas pauseScanner and onDropView only detach the listener.
     */
    override fun releaseScanner() {
        barcodeScannerViewDropInUI?.stopScanning()
    }

    fun createScannerView(context: Context): BarcodeScanView {
        val barcodeScannerConfig = barcodeScannerConfig
        // The config is fixed from scanSettings at this moment, so feedback changes made
        // afterwards do not reach this view.
        val view = BarcodeScanView(context, this, barcodeScannerConfig)

        // The detection region is computed once the view has its size.
        view.doOnLayout { view.setDetectionRegion(belritraConfig.getScanAreaConfiguration(barcodeScannerConfig.reticleConfig.scanArea,view.height/2,view.width/2,view.height,view.width)) }
        view.showReticleOnScreen(scanSettings.reticleConfig.reticleType)
        barcodeScannerViewDropInUI = view
        viewListener.onObservationStarted(BarcodeUtils.getCurrentTime())
        return view
    }

    override fun onBarcodeSuccess(
        barcodeResults: Set<BarcodeResult>,
        boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>
    ) {
        // Only the first result in set iteration order and the first barcode in its frame are
        // reported; any others in the same callback are ignored.
        val barcodes = barcodeResults.iterator().next()
        val scannedText = barcodes.barcodeFrame.barcodes.first().value
        val format = barcodes.barcodeFrame.barcodes.first().format

        val symbologyType = BarcodeUtils.convertOsirisToBelritraSymbology(format)
        // A format with no Belritra mapping yields null, and that barcode is dropped without any
        // callback to the listener.
        symbologyType?.let {
            viewListener.onBarcodeDetected(
                listOf(
                    PayloadData(scannedText, format.name, null, null)
                ), symbologyType, BarcodeUtils.getCurrentTime()
            )
        }
    }

    override fun onBarcodeTapped(
        tappedBarcode: Barcode,
        boundingBoxOverlayData: BoundingBoxOverlayData
    ) {
        // The single scanner view has no action for a tapped barcode.
    }

    override fun onError(errors: List<String>) {
        viewListener.onBarcodeScanError(errors)
    }

    override fun setScanState(isScanning: Boolean) {
        this.isScanning = isScanning
    }

    /**
     * A null config turns both vibration and audio off; otherwise each is on only when its
     * matching field is set.
     */
    private fun getHapticsConfiguration(config: HapticsFeedbackConfig?): FeedbackConfig {
        return FeedbackConfig(
            isVibrationEnabled = config?.hapticType != null,
            isAudioEnabled = config?.audioFileName != null
        )
    }

    fun setIsTorchOn(isTorchOn: Boolean) {
        barcodeScannerViewDropInUI?.setEnableTorch(isTorchOn)
    }

    /**
     * Accepts a fractional throttle, but toLong truncates it, so 1500.9 becomes a 1500 ms
     * interval.
     */
    fun setUpScannerConfig(throttleValue: Double, reticleType: String?, barcodeType: String?,area: ScanArea?) {
        customThrottleValue = throttleValue.toLong()
        val recticleConfig = belritraConfig.getOsirisRecticleType(reticleType)
        val barcodeTypeValue = ConfigUtils.getBarcodeType(barcodeType)
        val barcodeSymbologyGroup =
            belritraConfig.getBarcodeSymbologyGroup(barcodeTypeValue)

        symbologyTypes.addAll(
            belritraConfig.getBarcodeSymbology(
                barcodeTypeValue
            )
        )

        scanSettings = scanSettings.copy(
            scanMode = scanActionType,
            symbologyGroup = barcodeSymbologyGroup,
            reticleConfig = ReticleConfig(reticleType = recticleConfig, scanArea = area ?: ScanArea.CENTER),
            throttleIntervalInMS = customThrottleValue
        )

        barcodeScannerViewDropInUI?.apply {
            setScanThrottlingValue(scanSettings.throttleIntervalInMS)
            showReticleOnScreen(recticleConfig)
            setSupportedSymbologyList(
                symbologyTypes.mapNotNull { BarcodeUtils.convertBelritraToOsirisBarcodeFormat(it) }.toSet()
            )
        }
    }

    fun setScanActionType(actionType: String?) {
        // Matching is exact and case-sensitive, so "Continuous", null and any other value all give
        // SINGLE.
        val scanType  = when (actionType) {
            "single" -> {
                ScanMode.SINGLE
            }
            "continuous" -> {
                ScanMode.CONTINUOUS
            }
            else -> {
               ScanMode.SINGLE
            }
        }
        scanActionType = scanType
        barcodeScannerViewDropInUI?.setScanMode(scanType)
    }

    @Throws(InterruptedException::class)
    fun setCameraType(isFrontCamera: Boolean) {
        // This toggles the lens rather than setting it, so false leaves the current lens as it is.
        if (isFrontCamera) {
            barcodeScannerViewDropInUI?.toggleLensFacing()
        }
    }

    fun setHapticConfig(config: HapticsFeedbackConfig?) {
        scanSettings = scanSettings.copy(
            feedbackConfig = getHapticsConfiguration(config)
        )
    }


    /**
     * Rebuilt from scanSettings on every read, with missing extras replaced by an empty map.
     */
    private val barcodeScannerConfig: BarcodeScannerConfig
        get() {
            return BarcodeScannerConfig.Builder()
                .setScanMode(scanSettings.scanMode)
                .setSymbologyGroup(scanSettings.symbologyGroup)
                .setHintGroup(scanSettings.hintGroup)
                .setThrottleIntervalInMS(scanSettings.throttleIntervalInMS)
                .setRetileConfig(scanSettings.reticleConfig)
                .setFeedbackConfig(scanSettings.feedbackConfig)
                .setExtras((scanSettings.extras ?: HashMap<String, Any>()) as Map<String, Any>)
                .build()
        }

    override val throttleInterval: Long
        get() = customThrottleValue


    override fun hideOverlay() {
        // Intentionally empty
    }

    override fun showOverlay() {
        // Intentionally empty
    }


    fun setFeedbackEnabled(isFeedbackEnabled: Boolean) {
        scanSettings = scanSettings.copy(
            feedbackConfig = FeedbackConfig(
                isVibrationEnabled = isFeedbackEnabled,
                isAudioEnabled = isFeedbackEnabled
            )
        )

    }

    override fun getCaptureMode(): CaptureMode {
        // Capture mode is held on BelritraCore rather than on this instance, so it is shared by
        // everything that reads it there.
        return BelritraCore.captureMode
    }

    override fun setCaptureMode(mode: CaptureMode) {
        BelritraCore.captureMode = mode
    }
    override fun setHapticsConfig(feedbackConfig: HapticsFeedbackConfig?) {
        scanSettings = scanSettings.copy(
            feedbackConfig = FeedbackConfig(
                isVibrationEnabled = true,
                isAudioEnabled = true
            )
        )
    }

    /**
     * Reports the stop time and detaches the listener but leaves the camera running;
     * releaseScanner is what stops scanning.
     */
    fun onDropView() {
        viewListener.onObservationStopped(BarcodeUtils.getCurrentTime())
        barcodeScannerViewDropInUI?.removeListener()
    }
}
