/*
 * Keeps one shared set of Belritra capture objects for the whole process: a data capture context,
 * a camera, a barcode capture and a barcode batch. Each is created on first request and reused
 * afterwards. Callers must create the context with getDataCaptureContextInstance before
 * buildCamera, because building a camera attaches it to that context as the frame source. After
 * that, camera power is driven by a vote count in setCameraState, which releaseCamera also feeds.
 * Extra camera and batch properties registered by key are merged in whenever settings objects are
 * built, and releaseResources clears them.
 */
package com.wm.wmscanner.core

import android.content.Context
import android.util.Log

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.ArucoDictionary
import com.belritra.datacapture.barcode.data.ArucoDictionaryPreset
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePickSettings
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewSettings
import com.belritra.datacapture.core.area.RadiusLocationSelection
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.extensions.Callback
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.core.time.TimeInterval
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.modes.ScanMode

/**
 * All state and behaviour live in the companion object, so callers use the class name and never
 * need an instance.
 */
abstract class BelritraCore {

    /**
     * Methods that create or change shared objects lock on this companion, so each lazily created
     * object is built at most once even when threads race.
     */
    companion object {
        @Volatile
        private var dataCaptureContext: DataCaptureContext? = null

        @Volatile
        private var cameraInstance: Camera? = null

        @Volatile
        private var barcodeCapture: BarcodeCapture? = null

        @Volatile
        private var barcodeBatch: BarcodeBatch? = null

        @Volatile
        private var barcodeCaptureSettings: BarcodeCaptureSettings? = null

        @Volatile
        private var loadConstellationSDK = false

        /**
         * Stays null until captureMode is first assigned; the getter reports SINGLE_SCANNER until
         * then.
         */
        @Volatile
        private var selectedCaptureMode: CaptureMode? = null

        @Volatile
        var isAROverlayRequired = false
            private set

        /**
         * Counts callers that currently want the camera on. It is read and written only inside
         * synchronized(this) blocks in setCameraState.
         */
        private var cameraUpVoteCount = 0

        /**
         * Key/value overrides merged into camera settings when getRecommendedCameraSettings or
         * getBarcodeBatchCameraSettings builds them, so entries must be added before those calls
         * to take effect.
         */
        private val additionalCameraSettings = HashMap<String, Any>()
        private val additionalBarcodeBatchSettings = HashMap<String, Any>()

        var captureMode: CaptureMode
            get() = selectedCaptureMode ?: CaptureMode.SINGLE_SCANNER
            set(mode) {
                selectedCaptureMode = mode
            }

        val isConstellationSDKRequired: Boolean
            get() = loadConstellationSDK

        /**
         * Only the first license is used. Later calls return the cached context whatever license
         * they pass.
         */
        fun getDataCaptureContextInstance(license: String): DataCaptureContext =
            synchronized(this) {
                dataCaptureContext
                    ?: DataCaptureContext.forLicenseKey(license).also { dataCaptureContext = it }
            }

        /**
         * Once the capture exists, both arguments of later calls are ignored and the first
         * instance is returned.
         */
        fun getBarcodeCapture(
            dataCaptureContext: DataCaptureContext,
            barcodeCaptureSettings: BarcodeCaptureSettings
        ): BarcodeCapture =
            synchronized(this) {
                barcodeCapture ?: BarcodeCapture.forDataCaptureContext(
                    dataCaptureContext,
                    barcodeCaptureSettings
                ).also { barcodeCapture = it }
            }

        /**
         * The settings are cached on the first call, so symbologies and scanArea passed later have
         * no effect.
         */
        fun getBarcodeCaptureSetting(
            symbologies: Set<Symbology>,
            scanArea: RadiusLocationSelection
        ): BarcodeCaptureSettings =
            synchronized(this) {
                barcodeCaptureSettings ?: BarcodeCaptureSettings().also {
                    // The cache field is assigned before configuration runs. That is harmless only
                    // because the whole block holds the companion lock.
                    barcodeCaptureSettings = it
                    with(it) {
                        enableSymbologies(symbologies)
                        setLocationSelection(scanArea)
                        setProperty("k_out_of_n_filter_threshold", 2)
                        setProperty("k_out_of_n_filter_window_size", 10)
                        setProperty("spark_scan_v1", true)
                        // Only GS1_DATABAR gets this extension enabled; the two threshold
                        // properties above are set on the capture settings as a whole.
                        getSymbologySettings(Symbology.GS1_DATABAR).setExtensionEnabled("k_out_of_n_filter", true)
                        setCodeDuplicateFilter(TimeInterval.millis(700))
                    }
                }
            }

        fun getCameraInstance(): Camera? = cameraInstance

        /**
         * If no camera exists at cameraPosition, the early return hands back the default camera
         * built with getRecommendedCameraSettings, and the passed cameraSettings are not applied.
         */
        fun buildCamera(cameraPosition: CameraPosition, cameraSettings: CameraSettings): Camera =
            synchronized(this) {
                (Camera.getCamera(cameraPosition) ?: return buildDefaultCamera()).apply {
                    // Settings are applied before the context check. If the context is missing,
                    // this camera is configured but then not stored, and the exception propagates.
                    applySettings(cameraSettings)
                    (dataCaptureContext
                        ?: throw UninitializedPropertyAccessException("lateinit property dataCaptureContext has not been initialized"))
                        .setFrameSource(this)
                    // Storing the camera here is what lets releaseCamera find it later.
                    cameraInstance = this
                }
            }

        private fun buildDefaultCamera(): Camera =
            synchronized(this) {
                (Camera.getDefaultCamera(getRecommendedCameraSettings())
                    ?: throw IllegalStateException("Sample depends on a camera, which failed to initialize.")).apply {
                    (dataCaptureContext
                        ?: throw UninitializedPropertyAccessException("lateinit property dataCaptureContext has not been initialized"))
                        .setFrameSource(this)
                    cameraInstance = this
                }
            }

        /**
         * Extra camera properties are merged last, so a registered key can override the presets
         * set above.
         */
        fun getRecommendedCameraSettings(): CameraSettings = CameraSettings().apply {
            zoomFactor = 1.5f
            zoomGestureZoomFactor = 3f
            setProperty("spark_scan_v1", true)
            enableBarcodeCaptureCameraSetting(this)
        }

        /**
         * Any exception while merging is logged and swallowed, so the returned settings may hold
         * only the entries applied before the failure.
         */
        private fun enableBarcodeCaptureCameraSetting(settings: CameraSettings) {
            try {
                // The "api" property defaults to 2 only when no caller registered an "api" entry;
                // otherwise the registered value is applied by the merge below.
                if (!additionalCameraSettings.contains("api")) {
                    settings.setProperty("api", 2)
                }
                addAdditionalCameraSettings(settings)

            } catch (e: Exception) {
                Log.e("CameraSettings", "Failed to apply additional settings: ${e.message}", e)
            }
        }

        /**
         * These two keys are converted into typed fields and are skipped if their value is not a
         * String. Any other key is passed through setProperty.
         */
        private fun addAdditionalCameraSettings(settings: CameraSettings) {
            additionalCameraSettings.forEach { (key, value) ->
                when (key) {
                    "focusGestureStrategy" -> {
                        if (value is String) {
                            settings.focusGestureStrategy = parseFocusGestureStrategy(value)
                        }
                    }

                    "preferredResolution" -> {
                        if (value is String) {
                            settings.preferredResolution = parseVideoResolution(value)
                        }
                    }

                    else -> {
                        // Values of any type other than these five are silently dropped; a Long
                        // such as 5L, for example, is never applied.
                        when (value) {
                            is String -> settings.setProperty(key, value)
                            is Double -> settings.setProperty(key, value)
                            is Boolean -> settings.setProperty(key, value)
                            is Float -> settings.setProperty(key, value)
                            is Int -> settings.setProperty(key, value)
                        }
                    }
                }
            }
        }

        /**
         * The same type filter as for camera extras applies, so unsupported value types are
         * skipped without error.
         */
        private fun addAdditionalBatchSettings(settings: BarcodeBatchSettings) {
            additionalBarcodeBatchSettings.forEach { (key, value) ->
                when (value) {
                    is String -> settings.setProperty(key, value)
                    is Double -> settings.setProperty(key, value)
                    is Boolean -> settings.setProperty(key, value)
                    is Float -> settings.setProperty(key, value)
                    is Int -> settings.setProperty(key, value)
                }
            }
        }

        /**
         * Matching ignores case and accepts both spellings of manual-until-capture. For example,
         * "manualUntilCapture" becomes MANUAL_UNTIL_CAPTURE, and null or unknown text falls back
         * to the same value.
         */
        private fun parseFocusGestureStrategy(value: String?): FocusGestureStrategy {
            return when (value?.uppercase()) {
                "MANUAL" -> FocusGestureStrategy.MANUAL
                "MANUALUNTILCAPTURE" -> FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
                "NONE" -> FocusGestureStrategy.NONE
                "MANUAL_UNTIL_CAPTURE" -> FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
                else -> FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
            }
        }

        /**
         * Matching ignores case, so "4k" yields UHD4K and "Full_HD" yields FULL_HD. Unknown text
         * or null yields AUTO.
         */
        private fun parseVideoResolution(value: String?): VideoResolution {
            return when (value?.uppercase()) {
                "AUTO" -> VideoResolution.AUTO
                "FULLHD", "FULL_HD" -> VideoResolution.FULL_HD
                "UHD4K", "4K" -> VideoResolution.UHD4K
                "HD" -> VideoResolution.HD
                else -> VideoResolution.AUTO
            }
        }


        fun getPreviewView(
            context: Context,
            dataCaptureContext: DataCaptureContext
        ): DataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)

        /**
         * The when has no else branch, so the listed constants must cover every ScanMode. Any
         * non-null mode gets FULL_HD and only null gets AUTO.
         */
        fun getPreferredVideoResolution(mode: ScanMode?) = when (mode) {
            null -> VideoResolution.AUTO
            ScanMode.NEAR, ScanMode.FAR, ScanMode.FULL_RANGE -> {
                VideoResolution.FULL_HD
            }
        }

        /**
         * ON and STANDBY act as up and down votes rather than direct commands. For example, ON,
         * ON, STANDBY leaves the count at 1 and the camera on, and a second STANDBY drops it to 0
         * and puts the camera in standby.
         */
        fun setCameraState(camera: Camera, desiredState: FrameSourceState) =
            synchronized(this) {
                when (desiredState) {
                    FrameSourceState.ON -> {
                        ++cameraUpVoteCount
                    }

                    FrameSourceState.STANDBY -> {
                        --cameraUpVoteCount
                        // Clamping keeps extra STANDBY requests from pushing the count negative,
                        // so the next single ON turns the camera on again.
                        if (cameraUpVoteCount < 0) cameraUpVoteCount = 0
                    }

                    // OFF overrides all votes. It turns the camera off, disables capture, resets
                    // the count, and returns before the vote check below.
                    FrameSourceState.OFF -> {
                        Log.d("BelritraCore", "Camera down")
                        setCameraToDesiredState(camera, FrameSourceState.OFF)
                        updateBarcodeCaptureState(false)
                        cameraUpVoteCount = 0
                        return@synchronized
                    }

                    else -> throw IllegalStateException("Not expected camera state")
                }
                Log.d(
                    "BelritraCore",
                    "DesiredState: ${desiredState.name} Camera Up Vote Count $cameraUpVoteCount"
                )
                // The camera stays on as long as at least one caller still wants it
                if (cameraUpVoteCount == 0) {
                    // Barcode capture is enabled or disabled together with the camera, so
                    // recognition runs only while at least one vote is held.
                    setCameraToDesiredState(camera, FrameSourceState.STANDBY)
                    updateBarcodeCaptureState(false)
                } else {
                    setCameraToDesiredState(camera, FrameSourceState.ON)
                    updateBarcodeCaptureState(true)
                }
            }

        /**
         * This does nothing until getBarcodeCapture has created the capture.
         */
        private fun updateBarcodeCaptureState(isState: Boolean) {
            barcodeCapture?.apply { isEnabled = isState }
        }


        /**
         * onSet is called once: with true on direct success, or, after a failure, with the result
         * of the intermediate switch to OFF. The retried switch that follows reports nothing back.
         */
        fun setCameraToDesiredState(
            camera: Camera, desiredState: FrameSourceState, onSet: ((Boolean) -> Unit)? = null
        ) {
            camera.switchToDesiredState(desiredState, Callback {
                if (!it) {
                    // Retry by turning the camera off first, then switching again
                    camera.switchToDesiredState(FrameSourceState.OFF, Callback { switched ->
                        camera.switchToDesiredState(desiredState)
                        onSet?.invoke(switched)
                    })
                } else {
                    onSet?.invoke(it)
                }
            })
        }

        /**
         * Unlike getBarcodeCaptureSetting, this builds fresh settings on every call. Registered
         * batch extras are merged last, so they can override the presets above.
         */
        fun getBarcodeBatchSetting(symbologies: Set<Symbology>): BarcodeBatchSettings =
            synchronized(this) {
                BarcodeBatchSettings().apply {
                    setProperty("scenario_a_plus", true)
                    setProperty("blurryAnglesScanningEnabled", true)
                    setProperty("multi_scanline_fusion_enabled", true)
                    setProperty("fusion_input_scanlines_count", 25)
                    setProperty("scanline_count", 5)
                    setProperty("scanline_sampling_factor", 2)
                    setProperty("blurry_yaw_compensation_mode", 1)
                    setProperty("detect_aruco_markers_in_pairs", true)
                    setArucoDictionary(ArucoDictionary.fromPreset(ArucoDictionaryPreset.ARUCO_DICTIONARY_PRESET_5X5_1000))
                    enableSymbologies(symbologies)
                    addAdditionalBatchSettings(this)
                }
            }

        /**
         * Cached like getBarcodeCapture, so settings passed after the first call are ignored and
         * the first batch is returned.
         */
        fun getBarcodeBatch(
            dataCaptureContext: DataCaptureContext,
            settings: BarcodeBatchSettings
        ): BarcodeBatch =
            synchronized(this) {
                barcodeBatch ?: BarcodeBatch.forDataCaptureContext(
                    dataCaptureContext,
                    settings
                ).also { barcodeBatch = it }
            }

        /**
         * Registered camera extras are merged last and can override these presets. This path does
         * not add the default "api" property and does not catch merge exceptions.
         */
        fun getBarcodeBatchCameraSettings(): CameraSettings =
            CameraSettings().apply {
                setProperty("focusStrategy", "continuousUntilNoScan")
                setProperty("scanPhaseNoSreTimeout", 1.5f)
                preferredResolution = VideoResolution.UHD4K
                setProperty("exposureTargetBias", -0.5)
                zoomFactor = 1.0f
                setFocusGestureStrategy(FocusGestureStrategy.MANUAL_UNTIL_CAPTURE)
                zoomGestureZoomFactor = 2f
                addAdditionalCameraSettings(this)
            }

        fun getBarcodePickSettings(): BarcodePickSettings = synchronized(this) {
            BarcodePickSettings().apply {
                setSoundEnabled(false)
                setHapticsEnabled(false)
                setProperty("detect_aruco_markers_in_pairs", true)
            }
        }

        fun getBarcodePickViewSettings(): BarcodePickViewSettings = synchronized(this) {
            BarcodePickViewSettings().apply {
                initialGuidelineText = ""
                isShowZoomButton = false
                isShowFinishButton = false
                setShowHints(false)
                setShowLoadingDialog(false)
                isShowPauseButton = false
                setShowGuidelines(false)
            }
        }

        /**
         * The library's recommended settings are returned as they are; registered camera extras
         * are not merged here.
         */
        fun getBarcodePickCameraSettings(): CameraSettings = BarcodePick.createRecommendedCameraSettings()

        /**
         * Only stores the flag; callers read it through isAROverlayRequired.
         */
        fun enableAROverlay(isRequired: Boolean) {
            isAROverlayRequired = isRequired
        }

        /**
         * A mode switch turns the camera fully off and clears all votes, while any other release
         * withdraws a single vote through STANDBY.
         */
        fun releaseCamera(isSwitchMode: Boolean) {
            try {
                val deskState = when {
                    isSwitchMode -> {
                        FrameSourceState.OFF
                    }
                    else -> {
                        FrameSourceState.STANDBY
                    }
                }

                // If no camera has been built yet, the thrown exception is swallowed by the catch
                // below, so the call does nothing.
                setCameraState(
                    cameraInstance
                        ?: throw UninitializedPropertyAccessException("lateinit property cameraInstance has not been initialized"),
                    deskState
                )
            } catch (e: Exception) {
                // ignore
            }

        }

        fun addCameraSettings(key: String, value: Any) {
            additionalCameraSettings[key] = value
        }

        fun addBarcodeBatchSettings(key: String, value: Any) {
            additionalBarcodeBatchSettings[key] = value
        }

        fun enableConstellationSDK(isRequired: Boolean) {
            loadConstellationSDK = isRequired
        }

        /**
         * Cached capture objects, the camera and the context stay in place; only the registered
         * extras are removed, so settings built afterwards use the presets alone.
         */
        fun releaseResources() {
            additionalCameraSettings.clear()
            additionalBarcodeBatchSettings.clear()
        }
    }
}
