/*
 * Configures a barcode scanning session on the Belritra data-capture library behind the
 * WmSDKManager interface: it builds the context, camera, capture, preview view and overlay, and
 * holds the settings callers change between those steps. Capture settings and camera settings are
 * created lazily on first access and then changed in place by the setters, so later builders
 * receive the accumulated changes. The overlay is cached in overlaySettings by
 * createBarcodeOverlay, and showOverlay, hideOverlay and setViewFinderType act on that cached
 * instance. Camera position is stored here and read only when a camera is built, while capture
 * mode lives on BelritraCore.
 */
package com.wm.wmscanner.core

import android.content.Context
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.area.RadiusLocationSelection
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.core.time.TimeInterval
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.di.ComponentProvider
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.WMLoggerData
import com.wm.wmscanner.model.WmSDKManager
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.modes.ScanArea
import com.wm.wmscanner.modes.ScanMode
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils

class BelritraManager(
    private val belritraConfig: BelritraConfig,
    private val componentProvider: ComponentProvider,
) : WmSDKManager {
    private lateinit var barcodeCaptureSettings: BarcodeCaptureSettings
    private lateinit var cameraSettings: CameraSettings

    /**
     * Starts from the basic set; setBarcodeTypes only adds to it, so symbologies enabled by
     * earlier calls stay enabled.
     */
    private val symbologyTypes: MutableSet<Symbology> = belritraConfig.getBasicSymbology()

    /**
     * Used when the capture settings are first built, and replaced by setScanArea when a lookup
     * succeeds.
     */
    private var scanAreaConfiguration: RadiusLocationSelection =
        belritraConfig.getScanArea(ScanArea.CENTER)
    private var viewFinderConfiguration: Viewfinder? =
        belritraConfig.getViewFinder(ViewFinder.RECTANGLE)
    private var cameraPosition: CameraPosition = CameraPosition.WORLD_FACING
    private var customThrottleValue: Long = BarcodeUtils.getDefaultThrottleTime()
    /**
     * Read only by setFeedbackEnabled, so a new config from setHapticsConfig takes effect on the
     * next call to that method.
     */
    private var nativeConfig: HapticsFeedbackConfig? = HapticsFeedbackConfig.getDefaultConfig()

    /*
    Returns the last throttle value set through setThrottleInterval,
    or the default one
    */
    override val throttleInterval
        get() = customThrottleValue
    /**
     * Starts as STANDBY, so a first setCameraState(STANDBY) call is dropped by the repeat check.
     */
    private var lastState: FrameSourceState = FrameSourceState.STANDBY
    override var isSessionStarted: Boolean = false
    /**
     * Only stored and reported here; this class never reads it to stop capture.
     */
    private var isScanning: Boolean = true
    /**
     * Builds the settings from the current symbologies and scan area on first use and caches them;
     * every setter below goes through this getter, so a setter called first still finds an object
     * to change.
     */
    fun getBarcodeCaptureSettings() = if (::barcodeCaptureSettings.isInitialized) {
        barcodeCaptureSettings
    } else {
        barcodeCaptureSettings = BelritraCore.getBarcodeCaptureSetting(
            symbologyTypes, scanAreaConfiguration
        )
        // A newly built settings object resets the reported throttle to the default, so
        // throttleInterval matches the default until setThrottleInterval changes it.
        customThrottleValue = BarcodeUtils.getDefaultThrottleTime()
        barcodeCaptureSettings
    }

    /**
     * The cached object is passed to every buildCamera call, so a resolution set by
     * setPreferredScannerMode applies to cameras built afterwards.
     */
    private fun getCameraSettings() = if (::cameraSettings.isInitialized) {
        cameraSettings
    } else {
        cameraSettings = BelritraCore.getRecommendedCameraSettings()
        cameraSettings
    }

    private var overlaySettings: BarcodeCaptureOverlay? = null
    /**
     * Returns the cached overlay or creates one; if creation yields null, the next call tries
     * again.
     */
    private fun getOverlaySettings(
        capture: BarcodeCapture, view: DataCaptureView
    ) = overlaySettings ?: run {
        overlaySettings = createBarcodeOverlay(capture, view)
        overlaySettings
    }

    override fun createDataCaptureContext(apiKey: String): DataCaptureContext {
        return BelritraCore.getDataCaptureContextInstance(apiKey)
    }

    override fun getCameraInstance(): Camera? {
        return BelritraCore.getCameraInstance()
    }

    /**
     * In SINGLE_SCANNER mode an existing camera is reused when it already faces cameraPosition; in
     * any other mode, or with no camera, a new one is built. The result, or null on a caught
     * exception, goes to the callback.
     */
    override fun initializeAndSetupCamera(
        logger: WmScannerLogger?, data: WMLoggerData?, callback: (Any?) -> Unit
    ) {
        try {
            val cameraInstance = BelritraCore.getCameraInstance()
            if (cameraInstance != null && getCaptureMode() == CaptureMode.SINGLE_SCANNER) {
                // For example, an existing WORLD_FACING camera with a USER_FACING request is
                // switched OFF first, and the new camera is built only inside that completion
                // callback.
                if (cameraInstance.position != cameraPosition) cameraInstance.switchToDesiredState(
                    FrameSourceState.OFF, Callback {
                        callback(BelritraCore.buildCamera(cameraPosition, getCameraSettings()))
                    }
                )
                else callback(cameraInstance)
            } else {
                callback(BelritraCore.buildCamera(cameraPosition, getCameraSettings()))
            }
        } catch (e: Exception) {
            // Logging needs both logger and data, but the callback gets null either way, so
            // callers can always treat null as failure.
            if (data != null && logger != null) {
                logger.sendScannerErrorEvent(
                    data,
                    e::class.java.simpleName,
                    e.localizedMessage,
                    componentProvider.getSdkType().name
                )
            }
            callback(null)
        }
    }

    /**
     * Uses the stored cameraPosition, so setCameraPosition must be called before this to change
     * direction; the old camera goes OFF before the new one is built and turned ON, and function
     * gets true only after that.
     */
    override fun switchCamera(
        logger: WmScannerLogger?,
        data: WMLoggerData?,
        camera: Camera,
        function: ((Any?) -> Unit)?,
    ) {
        try {
            camera.switchToDesiredState(FrameSourceState.OFF, Callback {
                BelritraCore.buildCamera(cameraPosition, getCameraSettings())
                    .switchToDesiredState(FrameSourceState.ON, Callback {
                        function?.invoke(true)
                    })
            })
        } catch (e: Exception) {
            if (data != null && logger != null) {
                logger.sendScannerErrorEvent(
                    data,
                    e::class.java.simpleName,
                    e.localizedMessage,
                    componentProvider.getSdkType().name
                )
            }
            function?.invoke(false)
        }
    }

    override fun createBarcodeCapture(
        dataCaptureContext: DataCaptureContext, barcodeCaptureSettings: BarcodeCaptureSettings
    ): BarcodeCapture {
        return BelritraCore.getBarcodeCapture(dataCaptureContext, barcodeCaptureSettings)
    }

    override fun createPreviewView(
        context: Context, dataCaptureContext: DataCaptureContext,
    ): DataCaptureView {
        // The second and fourth margins are 15% of the view and the others zero, narrowing the
        // scan area on two opposite sides.
        val previewView =
            BelritraCore.getPreviewView(context, dataCaptureContext)
        with(previewView) {
            setScanAreaMargins(
                MarginsWithUnit(
                    FloatWithUnit(0.0f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.15f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.0f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.15f, MeasureUnit.FRACTION)
                )
            )
            // The zoom control sits at the centre-right anchor, offset 40 dip along the first
            // axis.
            addControl(
                belritraConfig.getZoomControlSwitch(context, null), Anchor.CENTER_RIGHT, PointWithUnit(
                    FloatWithUnit(40f, MeasureUnit.DIP), FloatWithUnit(0f, MeasureUnit.DIP)
                )
            )
        }
        return previewView
    }


    override fun createBarcodeOverlay(
        barcodeCapture: BarcodeCapture,
        dataCaptureView: DataCaptureView,
    ): BarcodeCaptureOverlay? {
        // Stored before configuring so later overlay calls act on this newest overlay, which also
        // takes the viewfinder chosen so far.
        overlaySettings =
            belritraConfig.getBarcodeOverlayInstance(barcodeCapture, dataCaptureView)
        overlaySettings?.apply {
            viewfinder = viewFinderConfiguration
            showOverlay()
        }
        return overlaySettings
    }

    override fun setTorchStateToCamera(
        camera: Camera,
        istorchEnabled: Boolean,
    ) {
        camera.apply {
            desiredTorchState = ConfigUtils.getTorchStateToCamera(istorchEnabled)
        }
    }

    override fun setBarcodeTypes(
        barcodeTypes: String?
    ) {
        // Only adds; there is no path here that removes a symbology from the set.
        val barcodeSticker = ConfigUtils.getBarcodeType(barcodeTypes)
        symbologyTypes.addAll(belritraConfig.getBarcodeSymbology(barcodeSticker))
        getBarcodeCaptureSettings().enableSymbologies(symbologyTypes)
    }

    /**
     * Both the duplicate filter and the reported throttleInterval come from the same duration, so
     * they stay in step unless the fallback runs.
     */
    override fun setThrottleInterval(duration: Double) {
        getBarcodeCaptureSettings().apply {
            try {
                // On success customThrottleValue keeps the raw duration truncated to a Long, e.g.
                // 1.9 becomes 1, and the filter uses the same milliseconds.
                codeDuplicateFilter = TimeInterval.millis(duration.toLong())
                customThrottleValue = duration.toLong()
            } catch (e: Exception) {
                // On failure the filter falls back to 700 ms, while throttleInterval reports
                // BarcodeUtils' default, a separately held value.
                codeDuplicateFilter = TimeInterval.millis(700)
                customThrottleValue = BarcodeUtils.getDefaultThrottleTime()
            }
        }
    }

    override fun setHapticsConfig(config: HapticsFeedbackConfig?) {
        nativeConfig = config
    }

    override fun setFeedbackEnabled(
        barcodeCapture: BarcodeCapture,
        isVibrationEnable: Boolean,
    ) {
        // Built at call time from the current nativeConfig; when vibration is off, the success
        // feedback is replaced by Feedback(null, null).
        val feedback = belritraConfig.getHapticsConfiguration(nativeConfig)
        barcodeCapture.feedback.success =
            if (isVibrationEnable) feedback else Feedback(null, null)
    }

    /**
     * Does nothing until an overlay has been created.
     */
    override fun showOverlay() {
        overlaySettings?.brush = belritraConfig.getBarcodeBrushColor(
            android.graphics.Color.TRANSPARENT,
            android.graphics.Color.YELLOW, 5f
        )
    }

    /**
     * Keeps the overlay and brush width but swaps the yellow colour for transparent, so found
     * codes are no longer highlighted.
     */
    override fun hideOverlay() {
        overlaySettings?.brush = belritraConfig.getBarcodeBrushColor(
            android.graphics.Color.TRANSPARENT,
            android.graphics.Color.TRANSPARENT, 5f
        )
    }

    /**
     * Changes only the cached camera settings, so a camera already built keeps its resolution; any
     * failure falls back to VideoResolution.AUTO.
     */
    override fun setPreferredScannerMode(scanMode: ScanMode?) {
        getCameraSettings().apply {
            try {
                preferredResolution = BelritraCore.getPreferredVideoResolution(scanMode)
            } catch (e: Exception) {
                preferredResolution = VideoResolution.AUTO
            }
        }
    }

    /**
     * The chosen viewfinder is always stored, but it reaches an overlay only when both capture and
     * view are given, creating an overlay if none exists.
     */
    override fun setViewFinderType(
        viewType: ViewFinder,
        capture: BarcodeCapture?,
        view: DataCaptureView?,
    ) {
        viewFinderConfiguration = belritraConfig.getViewFinder(viewType)
        capture?.let {
            view?.let {
                val overlaySettings =
                    getOverlaySettings(capture, it)

                overlaySettings?.viewfinder = viewFinderConfiguration
            }

        }
    }

    override fun setCameraState(camera: Camera?, state: FrameSourceState) {
        // Repeated requests for the state already recorded are dropped, so each transition reaches
        // the camera once; a request without a camera is not recorded, so a later call with the
        // same state and a real camera still reaches it.
        if (lastState == state || camera == null) return
        lastState = state
        // Reached only for a new state with a real camera, and only after lastState has been
        // updated.
        BelritraCore.setCameraState(camera, state)
    }

    override fun setScanArea(area: String?) {
        // getScanAreaType runs outside the try, so only failures of the scan area lookup or the
        // assignment are caught.
        getBarcodeCaptureSettings().apply {
            val isCustomScanArea = BarcodeUtils.getScanAreaType(area, false)
            try {
                val cameraScanArea: ScanArea = isCustomScanArea
                scanAreaConfiguration = belritraConfig.getScanArea(cameraScanArea)
                locationSelection = scanAreaConfiguration
            } catch (e: Exception) {
                // The fallback sets the capture to CENTER but leaves scanAreaConfiguration at its
                // previous value.
                locationSelection = belritraConfig.getScanArea(ScanArea.CENTER)
            }
        }
    }

    override fun setCameraPosition(position: CameraPosition) {
        // Moves no active camera; the value is read the next time a camera is built or switched.
        cameraPosition = position
    }

    override fun getCameraPosition(default: Boolean): CameraPosition {
        // Answers from the config, not from the position stored by setCameraPosition.
        return belritraConfig.getCameraPositionConfig(default)
    }

    override fun getCaptureMode(): CaptureMode {
        // Stored on BelritraCore rather than in this instance, and read by
        // initializeAndSetupCamera to decide whether an existing camera can be reused.
        return BelritraCore.captureMode
    }

    override fun setCaptureMode(mode: CaptureMode) {
        BelritraCore.captureMode = mode
    }

    override fun isScanningEnabled(): Boolean = isScanning

    override fun setScanState(action: Boolean) {
        isScanning = action
    }
}
