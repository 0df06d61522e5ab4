package com.miroro.diamond.barcode.view.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Environment
import android.provider.Settings
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.BarcodeDecoderOptions
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.barcodeFormats
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.toBarcodeFormat
import com.miroro.diamond.barcode.datacapture.DataCapture
import com.miroro.diamond.barcode.datacapture.DataCaptureListener
import com.miroro.diamond.barcode.datacapture.DataCaptureStatus
import com.miroro.diamond.barcode.datacapture.SessionCaptureData
import com.miroro.diamond.barcode.datacapture.SessionCaptureMetaData
import com.miroro.diamond.barcode.ui.view.R
import com.miroro.diamond.barcode.ui.view.databinding.BarcodeScanViewBinding
import com.miroro.diamond.barcode.view.BarcodeAnalyzer
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import com.miroro.diamond.barcode.view.model.BarcodeDebugMetrics
import com.miroro.diamond.barcode.view.model.BarcodeResultsListener
import com.miroro.diamond.barcode.view.model.ReticleType
import com.miroro.diamond.barcode.view.model.config.BarcodeScannerConfig
import com.miroro.diamond.barcode.view.model.config.DEFAULT_THROTTLE_INTERVAL_IN_MS
import com.miroro.diamond.barcode.view.model.config.OsirisBoundingBoxConfig
import com.miroro.diamond.barcode.view.model.feedback.SoundPlayInstance
import com.miroro.diamond.barcode.view.model.feedback.VibrateInstance
import com.miroro.diamond.barcode.view.model.feedback.VibrationConfig
import com.miroro.diamond.sdk.capture.core.camera.CameraFacing
import com.miroro.diamond.sdk.capture.core.camera.CameraReadinessListener
import com.miroro.diamond.sdk.capture.core.camera.OsirisCameraX
import com.miroro.diamond.sdk.capture.core.camera.data.CameraSettingsDataStore
import java.lang.ref.WeakReference
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Main entry point for barcode scanning operations.
 * This class handles camera preview and barcode detection.
 */
@Suppress("MaxLineLength", "TooManyFunctions", "HardcodedStringLiteral")
public class BarcodeScanView : FrameLayout {

    public companion object {
        private const val EXTRAS_SYMBOLOGIES_REMOVED = "symbologies_removed"
        private const val EXTRAS_SYMBOLOGIES_ADDED = "symbologies_added"
    }

    public constructor(context: Context) : super(context, null, android.R.attr.radioButtonStyle) {
        inflateBinding()
    }

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs, android.R.attr.radioButtonStyle) {
        inflateBinding()
    }

    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        inflateBinding()
    }

    public constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateBinding()
    }

    public constructor(
        context: Context,
        barcodeResultsListener: BarcodeResultsListener,
    ) : super(context, null, android.R.attr.radioButtonStyle) {
        inflateBinding()
        resultsListener = barcodeResultsListener
    }

    internal val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    internal val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    internal val settingsManager: BarcodeSettingsDataStoreManager =
        BarcodeSettingsDataStoreManager.getInstance(context.applicationContext)
    internal val cameraSettingsStore: CameraSettingsDataStore = CameraSettingsDataStore(context.applicationContext)
    internal val reticleDrawable: Drawable? =
        AppCompatResources.getDrawable(context.applicationContext, R.drawable.reticle_vector)

    // Listeners
    internal var resultsListener: BarcodeResultsListener? = null
    internal var torchStateListener: CameraTorchStateListener? = null

    // Configuration
    internal var boundingBoxConfig: OsirisBoundingBoxConfig? = null
    internal var title = ""
    internal var titleColor = R.color.zoom_info
    internal var titleBackgroundColor = R.color.boundingBoxWhite
    internal var strokeColor = R.color.boundingBoxWhite
    internal var overlayImage = R.drawable.plus.toString()
    internal val tickmarkImage = R.drawable.tickmark.toString()
    internal val highlightColor = R.color.boundingBoxYellow
    internal var reticleWidth = resources.getDimensionPixelSize(R.dimen.reticle_width)
    internal var barcodeOverlayMap: Map<String, BoundingBoxOverlayData> = emptyMap()

    /**
     * Creates a scan view with explicit scan area, scan mode and torch settings.
     */
    public constructor(
        context: Context,
        barcodeResultsListener: BarcodeResultsListener,
        reticleType: ReticleType? = ReticleType.RECTANGLE,
        scanArea: ScanArea? = ScanArea.CENTER,
        scanMode: ScanMode? = ScanMode.CONTINUOUS,
        isForReactNative: Boolean? = true,
        cameraTorchStateListener: CameraTorchStateListener? = null,
        isMiniTorchOn: Boolean = false,
        dataCapture: DataCapture? = null,
    ) : super(
        context,
        null,
        android.R.attr.radioButtonStyle,
    ) {
        Timber.e("#### BarcodeScanView constructor with isForReactNative $isForReactNative scanArea $scanArea scanMode $scanMode")

        // respecting the passed in mini torch state
        torchOn = isMiniTorchOn
        // The torch flag is stored before the camera exists; startScanning passes it to the camera
        // when the camera is created.
        Timber.e("####### barcodescannerView2 isTorchOn value : $isMiniTorchOn")

        scanMode?.let { setScanMode(it) }
        scanArea?.let { setScanArea(it) }
        boundingBoxConfig = null
        isForReactNative?.let { reactNativeLayout = isForReactNative }
        // This constructor always disables multi-scan and persists that choice.
        setShouldUseMultiScan(false)
        scannerConfig = null

        resultsListener = barcodeResultsListener
        torchStateListener = cameraTorchStateListener

        inflateBinding()
    }

    /**
     * Creates a scan view configured from a [BarcodeScannerConfig].
     */
    public constructor(
        context: Context,
        barcodeResultsListener: BarcodeResultsListener,
        barcodeScannerConfig: BarcodeScannerConfig,
        cameraTorchStateListener: CameraTorchStateListener? = null,
        isForReactNative: Boolean? = true,
        supportedSymbologyList: Set<BarcodeFormat>? = null,
        useMultiScan: Boolean? = false,
        barcodeOverlayMap: Map<String, BoundingBoxOverlayData> = emptyMap(),
        dataCapture: DataCapture? = null,
    ) : super(
        context,
        null,
        android.R.attr.radioButtonStyle,
    ) {
        Timber.e("#### BarcodeScanView constructor with isForReactNative $isForReactNative")
        resultsListener = barcodeResultsListener
        torchStateListener = cameraTorchStateListener
        scannerConfig = barcodeScannerConfig
        boundingBoxConfig = barcodeScannerConfig.boundingBoxConfig
        this.barcodeOverlayMap = barcodeOverlayMap

        boundingBoxConfig?.boundingBoxOverlayData?.colorValue?.let {
            // The color is taken as an int from the config value, and it is saved as the matching
            // option, or WHITE when nothing matches.
            boundingBoxColor = it.toInt()
            saveBoundingBoxColor(boundingBoxColor)
        }
        boundingBoxConfig?.boundingBoxOverlayData?.title?.let { title = it }
        boundingBoxConfig?.boundingBoxOverlayData?.image?.let { overlayImage = it }
        boundingBoxConfig?.fillColor?.let { strokeColor = it.toInt() }
        boundingBoxConfig?.boundingBoxShape?.let {
            shapeOption = it
            boundingBoxShape = it
        }
        boundingBoxConfig?.boundingBoxType?.let {
            defaultBoundingBoxType = it
            boundingBoxType = it
        }

        torchOn = barcodeScannerConfig.isTorchOn
        Timber.e("####### barcodescannerView isTorchOn value : $torchOn")

        barcodeScannerConfig.scanMode?.let { setScanMode(it) }
        setScanArea(barcodeScannerConfig.reticleConfig.scanArea)
        setReticleType(barcodeScannerConfig.reticleConfig.reticleType)
        useMultiScan?.let { setShouldUseMultiScan(it) }
        supportedSymbologies = supportedSymbologyList
        isForReactNative?.let { reactNativeLayout = it }
        setShouldUseOD(barcodeScannerConfig.useOD)

        inflateBinding()
    }

    // Configuration parameters (stored)
    internal var scanArea: ScanArea? = null
    internal var scanMode: ScanMode = ScanMode.CONTINUOUS
    internal var multiScanEnabled = false
    internal var torchOn = false

    // Ui elements
    internal var reactNativeLayout = false
    internal val radioUncheckedDrawable: Drawable? =
        ContextCompat.getDrawable(context.applicationContext, R.drawable.ic_radio_button_unchecked)
    internal val zoomOutDrawable: Drawable? =
        ContextCompat.getDrawable(context.applicationContext, R.drawable.ic_zoom_out)
    internal val zoomInDrawable: Drawable? =
        ContextCompat.getDrawable(context.applicationContext, R.drawable.ic_zoom_in)

    init {
        // Zoom description strings are resolved at construction time.
        context.applicationContext.resources.getString(R.string.zoom_high)
        context.applicationContext.resources.getString(R.string.zoom_low)
    }

    internal var cameraExecutor: ExecutorService? = null
    internal var pendingLayoutRunnable: Runnable? = null
    internal var binding: BarcodeScanViewBinding? = null
    internal var singleScanComplete = false

    internal var camera: OsirisCameraX? = null
    internal var lifecycleObserver: DefaultLifecycleObserver? = null
    internal var cameraReadinessListener: CameraReadinessListener? = null
    internal val barcodeDecoder: BarcodeDecoder = BarcodeDecoder.getInstance()
    internal var tapFocusJob: Job? = null
    internal var sessionCaptureEnabled = false
    internal var sessionCaptureSuccessful = false
    internal var dataCaptureStateListener: DataCaptureStateListener? = null
    internal var sessionInfoListenerRef: WeakReference<SessionInfoMetaDataListener>? = null
    internal var sessionId: String? = null
    internal var sessionCaptureMetaData: SessionCaptureMetaData? = null
    internal var sessionCaptureData: SessionCaptureData? = null
    internal var decoderOptions: BarcodeDecoderOptions? = null
    internal var scanThresholdMs: Long? = null
    internal var lastFocusTimeMs: Long = 0L
    internal var barcodeAnalyzer: BarcodeAnalyzer? = null
    internal var useDataCapture = false
    internal var detectionRegion: Rect? = null

    internal var sessionCapturing = false

    /**
     * The value comes from Settings.Secure under the "android_id" key and is sent as deviceId in
     * the session capture data.
     */
    internal val deviceId: String = Settings.Secure.getString(context.contentResolver, "android_id")
    internal var zoomRatio = 1.5f

    internal var supportedSymbologies: Set<BarcodeFormat>? = null

    // Feedback
    internal var soundPlayer: SoundPlayInstance? = null
    internal var feedbackEnabled = false
    internal var vibrationConfig: VibrationConfig? = null
    internal var scannerConfig: BarcodeScannerConfig? = null

    // DISPLAY
    internal var boundingBoxColor = R.color.boundingBoxWhite
    internal var boundingBoxType: BoundingBoxType? = null
    internal var shapeOption: BoundingBoxShapeOption? = null
    internal var boundingBoxShape: BoundingBoxShapeOption? = null
    internal var selectedMarkerOptions: BoundingBoxSelectedMarkerOptions? = null

    // debug
    internal var debugMetrics: BarcodeDebugMetrics? = null
    internal var fpsDebugJob: Job? = null

    /**
     * When external storage is unavailable the path falls back to the filesystem root.
     */
    internal val downloadsPath: Path =
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.toPath() ?: Paths.get("/")
    internal var cameraLayoutListener: View.OnLayoutChangeListener? = null
    internal var scanResultsJob: Job? = null
    internal var overlayEventsJob: Job? = null
    internal var settingsJob: Job? = null
    internal var overlayAnimator: ObjectAnimator? = null
    internal var defaultBoundingBoxType: BoundingBoxType? = null
    internal var deblurEnabled = false

    internal var vpnConnected: Boolean = true

    /**
     * Cancels all coroutine jobs and resets job references.
     */
    internal fun cancelJobs() {
        fpsDebugJob?.cancel()
        scanResultsJob?.cancel()
        overlayEventsJob?.cancel()
        settingsJob?.cancel()
        tapFocusJob?.cancel()
        fpsDebugJob = null
        scanResultsJob = null
        overlayEventsJob = null
        settingsJob = null
        tapFocusJob = null
    }

    /**
     * Cleans up resources when the view is detached from window.
     * Cancels all background coroutines and nullifies references to prevent memory leaks.
     */
    @Suppress("TooGenericExceptionCaught")
    public fun cleanup() {
        Timber.d("#### BarcodeScanView cleanup() called - cancelling all jobs and listeners")

        // The camera is stopped before the scope coroutines are cancelled, so torch-off and listener
        // callbacks still run. Afterwards only the running children are cancelled, so the scopes
        // stay usable for a later startScanning.
        try {
            // 1. Stop camera and scanning first (before cancelling scope)
            stopCameraAndScanning()

            // 2. Remove lifecycle observer
            lifecycleObserver?.let { observer ->
                findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(observer)
            }
            lifecycleObserver = null

            // 3. Remove all listeners
            removeListener()

            // 4. Clean up view listeners
            removeViewListeners()

            // 5. Cancel all coroutine jobs
            cancelJobs()

            // 6. Release analyzer and decoder
            releaseAnalyzer()

            // 7. Cancel coroutines running in the scopes
            try {
                mainScope.coroutineContext.cancelChildren()
                backgroundScope.coroutineContext.cancelChildren()
            } catch (e: Exception) {
                Timber.e(e, "Error cancelling coroutineScope in cleanup")
            }

            Timber.e("#### BarcodeScanView cleanup completed successfully")
        } catch (e: Exception) {
            Timber.e(e, "#### Error during BarcodeScanView cleanup")
            e.printStackTrace()
        }
    }

    /**
     * Enables or disables the FPS debug view.
     * @param enabled Whether to enable FPS debug view
     */
    public fun setFpsDebugEnabled(enabled: Boolean) {
        // Toggle the debug view visibility on Main thread
        mainScope.launch {
            updateFpsDebugViewVisibility(enabled)
        }

        if (enabled) {
            fpsDebugJob?.cancel() // Cancel any existing job

            // Start fps debug updates on background thread
            fpsDebugJob = backgroundScope.launch(Dispatchers.Default) {
                startFpsDebugUpdates()
            }
        } else {
            fpsDebugJob?.cancel()
        }
    }

    internal fun updateFpsDebugViewVisibility(visible: Boolean) {
        binding?.fpsDebugView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @Suppress("MagicNumber")
    internal suspend fun startFpsDebugUpdates() {
        // The loop polls once per second until the job is cancelled. Each poll only updates the
        // view when the analyzer exists and returns metrics.
        while (currentCoroutineContext().isActive) {
            barcodeAnalyzer?.getCurrentMetrics()?.let { metrics ->
                debugMetrics = metrics
                val text = formatDebugMetrics(metrics)
                withContext(Dispatchers.Main) {
                    binding?.fpsDebugView?.text = text
                }
            }
            delay(1000L)
        }
    }

    /**
     * Enables scanning of barcodes.
     * This method should be called after initialize() to start receiving results,
     * And also when single scan is done and user wants to start scanning again.
     */
    @Suppress("LongMethod", "MagicNumber", "TooGenericExceptionCaught")
    public fun startScanning(isForReactNative: Boolean? = null) {
        Timber.d("####### BarcodeScanView startScanning called - isSingleScanComplete: $singleScanComplete")

        // a. Reinitialize binding if it was cleared in cleanup()
        if (binding == null) {
            Timber.d("#### Reinitializing BarcodeScanView binding")
            binding = BarcodeScanViewBinding.inflate(LayoutInflater.from(context.applicationContext), this, true)
            setupView()
        }

        // b. Handle React Native layout
        if (isForReactNative != null) {
            reactNativeLayout = isForReactNative
            Timber.d("####### BarcodeScanView startScanning called with isForReactNative: $reactNativeLayout")
        }

        // This blocks the calling thread until the settings store answers, so that the format set
        // below can fall back to the stored formats.
        val settingsToUpdate = runBlocking { settingsManager.getBarcodeSettings() }

        // c. Restart the settings collector
        settingsJob?.cancel()
        settingsJob = backgroundScope.launch(Dispatchers.Default) {
            initializeSettingsCollector()
        }

        // d. Initialize sound and haptics
        Timber.d("####### BarcodeScanView initializeSoundAndHaptics")
        soundPlayer = SoundPlayInstance.getInstance(context)
        val vibrator = VibrateInstance.getInstance(context)
        // The analyzer is only created when a vibrator instance exists; otherwise barcodeAnalyzer
        // stays null and the result, error and overlay collectors below return immediately.
        if (vibrator != null) {
            val config = scannerConfig
            // The throttle falls back to 2000 ms when neither stored settings nor
            // setScanThrottlingValue provided a value.
            val threshold = scanThresholdMs ?: DEFAULT_THROTTLE_INTERVAL_IN_MS

            var supportedBarcodeFormatsSet: Set<BarcodeFormat>
            var isNeedToUpdateInAnalyzer = true
            // An explicitly supplied symbology set wins. Without one, the set comes from the
            // config's symbology group adjusted by its extras, or from stored settings when there
            // is no config at all.
            if (supportedSymbologies == null) {
                if (config != null) {
                    // Base set of barcode formats for the given symbology group
                    val baseSymbologies = config.symbologyGroup.barcodeFormats

                    // Check for symbologies removed in the configuration. If none are present, use an empty set as default.
                    val symbologiesRemoved =
                        config.extras.getOrDefault(EXTRAS_SYMBOLOGIES_REMOVED, emptySet<Any>())

                    // Check for symbologies added in the configuration. If none are present, use an empty set as default.
                    val symbologiesAdded =
                        config.extras.getOrDefault(EXTRAS_SYMBOLOGIES_ADDED, emptySet<Any>())

                    // Remove the provided symbologies from the base set. Otherwise, add the provided symbologies.
                    supportedBarcodeFormatsSet = when {
                        // Removal is checked first and only applies when the removed set is not
                        // empty; otherwise the added symbologies are applied.
                        symbologiesRemoved is Set<*> && symbologiesRemoved.isNotEmpty() -> {
                            baseSymbologies.filterNot { it in symbologiesRemoved }.toSet()
                        }

                        symbologiesAdded is Set<*> -> {
                            buildSet {
                                addAll(baseSymbologies)
                                addAll(symbologiesAdded.map { toBarcodeFormat(it.toString()) })
                            }
                        }

                        else -> baseSymbologies
                    }
                } else {
                    supportedBarcodeFormatsSet = settingsToUpdate.barcodeFormatsSet
                    // Formats read back from stored settings are not saved again.
                    isNeedToUpdateInAnalyzer = false
                }
            } else supportedBarcodeFormatsSet = supportedSymbologies!!

            config?.feedbackConfig?.vibrationConfig?.let { vibrator.setConfig(it) }

            if (isNeedToUpdateInAnalyzer) {
                backgroundScope.launch(Dispatchers.IO) {
                    saveSupportedBarcodeFormats(supportedBarcodeFormatsSet)
                }
            }

            barcodeAnalyzer = BarcodeAnalyzer(
                barcodeDecoder,
                supportedBarcodeFormatsSet,
                backgroundScope,
                vibrator,
                soundPlayer,
                threshold,
            )
            barcodeAnalyzer?.setUseDeblur(deblurEnabled)
            barcodeAnalyzer?.setUseFeedback(feedbackEnabled)

            vibrationConfig?.let { barcodeAnalyzer?.setVibrationConfig(it) }

            soundPlayer?.let { player ->
                Timber.d("####### BarcodeScanView set barcodeAudioPlayer")
                barcodeAnalyzer?.setBarcodeAudioPlayer(player)
            } ?: Timber.w("####### BarcodeScanView barcodeAudioPlayer is null, not setting it")

            if (multiScanEnabled) {
                barcodeAnalyzer?.setUseMultiScan(multiScanEnabled)
            }
        }

        // e. Initialize scan results handler
        scanResultsJob?.cancel()
        val pOverlay = binding?.boundingBoxCanvas
        val targetCameraPreviewView = binding?.cameraPreview
        scanResultsJob = backgroundScope.launch(Dispatchers.Default) {
            initializeScanResultsHandler(targetCameraPreviewView, pOverlay)
        }

        // f. Initialize scan results overlay, and the taps on its boxes
        backgroundScope.launch {
            initializeScanResultsOverlay(pOverlay)
        }
        backgroundScope.launch { collectTappedBarcodes(backgroundScope, pOverlay) }

        // g. Capture overlay view references for the overlay events collector
        val pBoundingBoxCanvas = binding?.boundingBoxCanvas
        val pReticle = binding?.reticle

        // If there's an existing camera, stop it first before restarting
        if (camera != null) {
            try {
                stopCameraAndScanning()
            } catch (e: Exception) {
                Timber.e(e, "##### Error stopping camera before restarting")
            }
        }

        // h. Get lifecycle owner
        Timber.e("#### shouldLayoutForReactNative $reactNativeLayout")
        val lifecycleOwner = if (!reactNativeLayout) {
            // Outside React Native the owner is looked up in order: the view tree owner, then the
            // context chain, then the context itself, then the enclosing Activity. The first
            // non-null one wins.
            findViewTreeLifecycleOwner() ?: getLifeCycleOwner() ?: (context as? LifecycleOwner) ?: (context.findActivity() as? LifecycleOwner)
        } else {
            // In React Native mode only the context chain is consulted, and scanning is abandoned
            // if the view is detached or the owner is already destroyed.
            val owner = getLifeCycleOwner()
            if (owner != null) {
                // Additional safety check: ensure view is still valid and attached
                if (!isAttachedToWindow) {
                    Timber.w("View not attached to window, cannot start scanning")
                    return
                }
                val currentState = owner.lifecycle.currentState
                if (currentState == Lifecycle.State.DESTROYED) {
                    Timber.w("Lifecycle already destroyed, cannot start scanning")
                    return
                }
            }
            owner
        }

        Timber.d("### Got lifecycleOwner: ${lifecycleOwner != null}, isAttached: $isAttachedToWindow")
        if (lifecycleOwner != null) {
            Timber.d("### Lifecycle state: ${lifecycleOwner.lifecycle.currentState}")

            // Create executor for camera operations
            cameraExecutor = Executors.newSingleThreadExecutor()

            // i. Setup lifecycle observer
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    Timber.e("####### BarcodeScanView lifecycleOwner onDestroy called")
                    cleanup()
                    super.onDestroy(owner)
                }
            }

            // Only add lifecycle observer if view is still attached and lifecycle is valid
            if (isAttachedToWindow && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED).not()) {
                lifecycleOwner.lifecycle.addObserver(lifecycleObserver!!)
                Timber.d("### Lifecycle observer added successfully")
            } else {
                Timber.w("### Cannot add lifecycle observer - attached: $isAttachedToWindow, state: ${lifecycleOwner.lifecycle.currentState}")
            }

            // j. Get surface provider for real camera
            val surfaceProvider = binding?.cameraPreview?.surfaceProvider
            Timber.d("### Surface provider available: ${surfaceProvider != null}")

            // k. Use real camera with surface provider
            if (surfaceProvider != null) {
                try {
                    Timber.d("### Creating OsirisCameraX instance")
                    camera = OsirisCameraX(
                        context = context.applicationContext,
                        lifecycleOwner = lifecycleOwner,
                        imageAnalyzer = barcodeAnalyzer,
                        surfaceProvider = surfaceProvider,
                        cameraThread = cameraExecutor!!,
                        barcodeAnalyzer = barcodeAnalyzer,
                        isTorchEnabled = torchOn,
                    )

                    Timber.d("### Configuring camera settings")
                    camera?.setOptimalScanningResolution(null)
                    camera?.setCameraLens(CameraFacing.CAMERA_FACING_BACK.ordinal)
                    camera?.updateCameraId(CameraFacing.CAMERA_FACING_BACK.name)

                    Timber.d("### Starting camera")
                    camera?.startCamera()

                    cameraReadinessListener = BarcodeScanViewReadinessListener(this)
                    // The labelled run lets the null-camera case leave this block alone without
                    // returning from startScanning.
                    run another@{
                        Timber.d("### Adding camera readiness listener")
                        val currentCamera = camera ?: run {
                            Timber.w("### Camera readiness listener is null")
                            return@another
                        }
                        // When the readiness check reports ready, the stored zoomRatio is applied
                        // and the zoom handle is synced to it.
                        currentCamera.addCameraReadinessListener(cameraReadinessListener!!)
                    }

                    // Collect overlay events
                    overlayEventsJob?.cancel()
                    overlayEventsJob = backgroundScope.launch {
                        val currentAnalyzer = barcodeAnalyzer ?: return@launch
                        val events = currentAnalyzer.events ?: return@launch
                        // Each clear event empties the boxes and the overlay map and restores the
                        // plain reticle.
                        events.collect(ScanningOverlayCollector(this, pBoundingBoxCanvas, this@BarcodeScanView, pReticle))
                    }

                    Timber.d("### Camera initialization completed successfully")
                } catch (e: Exception) {
                    Timber.e(e, "### Error during camera initialization")
                }
            } else {
                Timber.e("### Surface provider is null - camera preview not available")
            }
        } else {
            Timber.e("### No lifecycle owner available - cannot start camera")
        }
    }

    internal suspend fun initializeSettingsCollector() {
        val settings = settingsManager.getBarcodeSettings()
        boundingBoxType = settings.boundingBoxType
        boundingBoxShape = settings.boundingBoxShape
        vibrationConfig = settings.vibrationConfig
        barcodeOverlayMap = settings.bbBarcodeOverlayMap
        // Every later change of the stored settings (formats, hints, scan area...) reaches the
        // decoder, the analyzer and the overlay.
        SettingsCollectorJob(this).collect()
    }

    internal suspend fun saveSupportedBarcodeFormats(formats: Set<BarcodeFormat>) {
        settingsManager.saveBarcodeFormatSelection(formats)
    }

    internal suspend fun initializeScanResultsHandler(previewView: PreviewView?, overlay: PreviewOverlay?) {
        // Each result reaches the listener and the overlay through ScanResultsCollector; in single
        // mode it pauses with the reticle hidden until a tap on the preview calls startScanning.
        collectScanResults(backgroundScope, previewView ?: return, overlay)
    }

    internal suspend fun initializeScanResultsOverlay(overlay: PreviewOverlay?) {
        val currentAnalyzer = barcodeAnalyzer ?: return
        currentAnalyzer.errors.collect { error ->
            Timber.e("#### Barcode analyzer error: $error")
            withContext(Dispatchers.Main) {
                overlay?.invalidate()
            }
        }
    }

    @Suppress("MagicNumber")
    internal fun animateLayoutToSmoothDrawingTransitions(overlay: PreviewOverlay) {
        mainScope.launch {
            overlayAnimator?.cancel()
            overlayAnimator = ObjectAnimator.ofFloat(overlay, View.ALPHA, 0.6f, 1f).apply {
                duration = 200L
                start()
            }
        }
    }

    internal fun clearReticleCrop() {
        barcodeAnalyzer?.setReticleInfo()
        binding?.boundingBoxCanvas?.updateReticleCropRect()
    }

    internal fun createBarcodeOverlayMapData(
        barcodes: List<Barcode>?,
        config: OsirisBoundingBoxConfig?,
    ): Map<String, BoundingBoxOverlayData> {
        if (barcodes.isNullOrEmpty() || config == null) {
            return emptyMap()
        }
        val overlayData = config.boundingBoxOverlayData
        val overlayMap = HashMap<String, BoundingBoxOverlayData>(barcodes.size)
        for (barcode in barcodes) {
            // Barcodes are keyed by value, so duplicate values collapse to one entry; every entry
            // shares the same config overlay data.
            overlayMap[barcode.value] = overlayData
        }
        return overlayMap
    }

    internal fun initializeZoomState() {
        backgroundScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                camera?.setZoomRatio(zoomRatio)
                updateZoomUIForCurrentLevel(zoomRatio)
            }
        }
    }

    internal fun showDataCaptureAlertDialog(title: String, message: String, cancelable: Boolean) {
        mainScope.launch {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    internal fun showTapToResumeView(show: Boolean) {
        mainScope.launch {
            setReticleVisibility(!show)
        }
    }

    @Suppress("MagicNumber")
    internal fun showZoomInfo(zoomText: String) {
        binding?.zoomInfo?.apply {
            text = zoomText
            visibility = View.VISIBLE
            alpha = 0.8f
        }
        object : CountDownTimer(1500L, 1500L) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                binding?.zoomInfo?.visibility = View.GONE
            }
        }.start()
    }

    internal suspend fun updateReticleVisibility(show: Boolean, backgroundRes: Int?) {
        binding?.reticle?.visibility = if (show) View.VISIBLE else View.GONE
        backgroundRes?.let {
            binding?.reticle?.background = AppCompatResources.getDrawable(context.applicationContext, it)
        }
    }

    @Suppress("MagicNumber")
    internal fun updateZoomUIForCurrentLevel(zoom: Float) {
        // Exact float equality is used on purpose: 3.0f is only ever produced as a literal by the
        // toggle, so it compares exactly.
        val isZoomedIn = zoom == 3.0f
        val icon = if (isZoomedIn) zoomOutDrawable else zoomInDrawable
        updateZoomUi(icon, isZoomedIn, null)
    }

    internal fun updateZoomUi(icon: Drawable?, isZoomedIn: Boolean?, zoomText: String?) {
        mainScope.launch {
            binding?.zoomHandle?.background = icon
            binding?.zoomHandle?.isSelected = isZoomedIn == true
            zoomText?.let { showZoomInfo(it) }
        }
    }

    /**
     * Starts or ends a session capture of barcode scanning for analytics or data collection purposes.
     * Nothing is started or ended while the VPN is reported as disconnected.
     *
     * @param isRecording Boolean value indicating whether to begin (true) or end (false) the capture session.
     * - true: Starts a new session capture
     * - false: Ends the current active session capture and uploads the captured data
     *
     * @see enableSessionCapture Must be called before starting a session capture
     * @see setDataCaptureStateListener To receive callbacks when session state changes
     * @see DataCaptureStateListener.onUploadStateChange For notification of upload success
     */
    @Suppress("MagicNumber")
    public fun startSessionCapture(isRecording: Boolean) {
        sessionCapturing = isRecording

        barcodeAnalyzer?.setStartSessionCapture(sessionCapturing)

        // The capturing flag is forwarded to the analyzer before the VPN check, so the analyzer's
        // state changes even when the session start or end is skipped.
        if (vpnConnected) {
            if (isRecording) {
                Timber.d("#### startSessionCapture start called ##")

                // The start needs sessionCaptureData, which enableSessionCapture builds
                // asynchronously. Until that completes, nothing is started.
                sessionCaptureData?.let { sessionCaptureData ->
                    backgroundScope.launch(Dispatchers.IO) {
                        val startSessionCaptureResultResult = barcodeDecoder.startCaptureSession(sessionCaptureData)
                        startSessionCaptureResultResult?.let { startSessionCaptureResult ->
                            startSessionCaptureResult.status?.let { status ->
                                when (status) {
                                    DataCaptureStatus.SUCCESS -> {
                                        sessionId = startSessionCaptureResult.sessionID
                                        Timber.d("#### startSessionCapture SUCCESS sessionID $sessionId")
                                    }
                                    DataCaptureStatus.FAILED -> Timber.d("#### startSessionCapture FAILED")
                                    DataCaptureStatus.IN_PROGRESS -> Timber.d("#### startSessionCapture IN_PROGRESS")
                                    DataCaptureStatus.SESSION_NOT_FOUND -> Timber.d("#### startSessionCapture SESSION_NOT_FOUND")
                                    DataCaptureStatus.NO_SUCH_DIRECTORY -> {
                                        Timber.d("#### startSessionCapture NO_SUCH_DIRECTORY")
                                        // A missing directory clears the session id, so a later
                                        // end call sends an empty session id.
                                        sessionId = null
                                        showDataCaptureStatusDialog(DataCaptureStatus.NO_SUCH_DIRECTORY)
                                        val title = context.getString(R.string.data_capture_no_such_directory)
                                        val description = context.getString(R.string.data_capture_check_folder_path)
                                        showDataCaptureAlertDialog(title, description, true)
                                    }
                                    else -> Timber.d("#### startSessionCapture ${status.name}")
                                }
                            }
                        }
                    }
                }
            } else {
                Timber.d("#### startSessionCapture stop called ")
                sessionCaptureMetaData?.let { sessionCaptureMetaData ->
                    val sessionCaptureData = buildSessionCaptureData(sessionCaptureMetaData, sessionId)
                    Timber.d("#### endSessionCapture sessionID $sessionId")
                    binding?.progressBar?.visibility = View.VISIBLE
                    binding?.progressBar?.progress = 50
                    val status = object : DataCaptureListener {
                        // The callback may report IN_PROGRESS before the final status; only
                        // SUCCESS and the failure statuses reset the analyzer's fetched-frame
                        // count.
                        override fun getStatus(dataCaptureStatus: DataCaptureStatus) {
                            when (dataCaptureStatus) {
                                DataCaptureStatus.SUCCESS -> {
                                    Timber.d("#### endCaptureSession SUCCESS ${dataCaptureStatus.name}")
                                    setProgressBarVisibility(false)
                                    showDataCaptureStatusDialog(dataCaptureStatus, debugMetrics)
                                    sessionCaptureSuccessful = true
                                    dataCaptureStateListener?.onUploadStateChange(isSuccess = true)
                                    barcodeAnalyzer?.let { analyzer ->
                                        analyzer.resetSessionCaptureFetchedCount()
                                    }
                                }
                                DataCaptureStatus.IN_PROGRESS -> {
                                    Timber.d("#### Waiting for the upload to complete")
                                    setProgressBarVisibility(true)
                                }
                                else -> {
                                    Timber.d("#### endCaptureSession status ${dataCaptureStatus.name}")
                                    setProgressBarVisibility(false)
                                    showDataCaptureStatusDialog(dataCaptureStatus)
                                    sessionCaptureSuccessful = false
                                    dataCaptureStateListener?.onEnableStateChange(isEnabled = false)
                                    barcodeAnalyzer?.let { analyzer ->
                                        analyzer.resetSessionCaptureFetchedCount()
                                    }
                                }
                            }
                        }
                    }
                    backgroundScope.launch(Dispatchers.IO) {
                        barcodeDecoder.endCaptureSession(sessionCaptureData, status)
                    }
                    sessionInfoListenerRef?.get()?.onSessionInfoMetaDataChange(isDataEmpty = false)
                } ?: run {
                    Timber.d(" sessionCaptureMetaData is empty so ask user to resubmit the session Info ")
                    val title = context.applicationContext.getString(R.string.data_capture_metadata_missing)
                    val description = context.applicationContext.getString(R.string.data_capture_please_resubmit_session_info)
                    showDataCaptureAlertDialog(title, description, false)
                }
            }
        } else {
            Timber.d("VPN is not connected so not starting startSessionCapture ")
        }
    }

    @Suppress("MagicNumber")
    internal fun formatDebugMetrics(metrics: BarcodeDebugMetrics): String {
        val sb = StringBuilder()

        sb.append("Current FPS: ${"%.1f".format(metrics.currentFps)}\n")
        sb.append("Avg FPS: ${"%.1f".format(metrics.avgFps)}\n")
        sb.append("Total Frame Count: ${metrics.totalFrameCount}\n")
        sb.append("Successful Frames: ${metrics.successfulDecodeCount}\n")
        // Unsuccessful frames are derived as the total minus the successful decodes.
        sb.append("Unsuccessful Frames: ${metrics.totalFrameCount - metrics.successfulDecodeCount}\n")
        sb.append("Zxing Decode Time: ${metrics.zxingDecodeTimeMs}ms\n")
        sb.append("Successful Dec.Count: ${metrics.successfulDecodeCount}\n")

        if (sessionCapturing) {
            sb.append("SessionCapture Frames Fetched: ${metrics.sessionCaptureTotalFrames}\n")
            sb.append("SessionCapture Frames Successful: ${metrics.sessionCaptureSuccessFrames}\n")
        }

        val scanStartFormatted = if (metrics.scanStartTimeMs > 0) {
            val instant = Instant.ofEpochMilli(metrics.scanStartTimeMs)
            val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
                .withZone(ZoneId.systemDefault())
            formatter.format(instant)
        } else {
            "N/A"
        }
        sb.append("Scan Start Time: $scanStartFormatted\n")

        val elapsedFormatted = if (metrics.scanStartTimeMs > 0) {
            val currentTimeMs = System.currentTimeMillis()
            val elapsedMs = currentTimeMs - metrics.scanStartTimeMs
            // The elapsed time is split into whole minutes and fractional seconds, for example
            // 125500 ms gives "2 min, 5.50 sec".
            val minutes = elapsedMs / 60000
            val seconds = (elapsedMs % 60000) / 1000.0
            "%d min, %.2f sec".format(minutes, seconds)
        } else {
            "N/A"
        }
        sb.append("Elapsed Time: $elapsedFormatted")

        return sb.toString()
    }

    internal fun buildDefaultSessionCaptureData(sessionCaptureMetaData: SessionCaptureMetaData): SessionCaptureData {
        return buildSessionCaptureData(sessionCaptureMetaData, sessionId = null)
    }

    internal fun buildSessionCaptureData(sessionCaptureMetaData: SessionCaptureMetaData, sessionId: String?): SessionCaptureData {
        // The bottom-camera flag is true only for the CENTER scan area.
        val isBottomCameraCaptureEnabled = scanArea == ScanArea.CENTER

        return SessionCaptureData(
            enable = sessionCaptureEnabled,
            jiraTicket = sessionCaptureMetaData.jiraID,
            platform = "Android",
            storeNumber = sessionCaptureMetaData.storeNumber,
            captureEnvironment = sessionCaptureMetaData.captureEnvironment,
            modularDeptNumber = sessionCaptureMetaData.modularDeptNumber,
            modularCatNumber = sessionCaptureMetaData.modularCatNumber,
            sectionNumber = sessionCaptureMetaData.sectionNumber,
            cameraResolution = camera?.currentConfig?.size.toString(),
            deviceId = deviceId,
            applicationType = sessionCaptureMetaData.applicationType,
            clientType = sessionCaptureMetaData.clientType,
            localCachingDirectory = downloadsPath.toString(),
            userId = sessionCaptureMetaData.userId,
            useCases = sessionCaptureMetaData.useCases,
            reticleEnabled = isBottomCameraCaptureEnabled,
            payloadType = "Text",
            pipelineName = "Android Pipeline",
            sessionIDResult = sessionId ?: "",
            appBuildVersion = sessionCaptureMetaData.appVersionName,
            uiBuildVersion = sessionCaptureMetaData.appVersionName,
            osVersion = sessionCaptureMetaData.appOSVersionName,
        )
    }

    /**
     * Only exact matches to the three option hex values map through. Any other int, including a
     * resource id, is saved as WHITE.
     */
    internal fun saveBoundingBoxColor(colorValue: Int) {
        backgroundScope.launch {
            settingsManager.saveBoundingBoxColor(
                when (colorValue) {
                    BoundingBoxColorOptions.YELLOW.colorHex -> BoundingBoxColorOptions.YELLOW
                    BoundingBoxColorOptions.WHITE.colorHex -> BoundingBoxColorOptions.WHITE
                    BoundingBoxColorOptions.BLUE.colorHex -> BoundingBoxColorOptions.BLUE
                    else -> BoundingBoxColorOptions.WHITE
                },
            )
        }
    }

    /**
     * Handles touches on the camera preview: resumes scanning after a single scan,
     * or shows a tap indicator and focuses the camera at the touch point.
     */
    @Suppress("MagicNumber")
    internal fun handleCameraPreviewTouch(pView: View, pEvent: MotionEvent): Boolean {
        // Any touch while a single scan is complete resumes scanning instead of focusing.
        if (singleScanComplete && scanMode == ScanMode.SINGLE) {
            Timber.d("####### BarcodeScanView cameraPreviewTouchListener restart scanning")
            singleScanComplete = false
            showTapToResumeView(false)
            startScanning()
            return true
        }

        if (pEvent.action == MotionEvent.ACTION_DOWN) {
            pView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)

            // Create a small view for the tap indicator
            val tapIndicator = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(100, 100)
                background = radioUncheckedDrawable
                visibility = View.GONE
            }

            // The preview is a FrameLayout; the indicator is added on top of it
            val layout = pView as FrameLayout
            layout.addView(tapIndicator)

            // Position it at touch location
            val x = pEvent.x
            val y = pEvent.y
            // The indicator has not been laid out yet, so its width is 0 and the 100 px floor
            // applies. That gives a half size of 50, which centers the 100x100 view on the touch
            // point.
            val size = tapIndicator.width.coerceAtLeast(100) / 2f
            tapIndicator.x = x - size
            tapIndicator.y = y - size

            // Show + animate
            tapIndicator.visibility = View.VISIBLE
            tapIndicator.animate()
                .alpha(0f)
                .setDuration(1_000)
                .withEndAction { hideTapIndicator(tapIndicator, pView, tapIndicator) }

            // Throttle: Skip focus if called < 2s ago
            val currentTime = System.currentTimeMillis()
            // Taps within 2000 ms of the last accepted focus still show the indicator but do not
            // refocus. lastFocusTimeMs starts at 0, so the first tap always passes.
            if (currentTime - lastFocusTimeMs < 2000) {
                return true
            }
            lastFocusTimeMs = currentTime

            val w = layout.width.toFloat()
            val h = layout.height.toFloat()
            // The metering points are in preview pixel coordinates; a point is built from the raw
            // touch x and y inside a factory sized to the layout.
            val factory = SurfaceOrientedMeteringPointFactory(w, h)
            camera?.cancelFocusAndMetering()

            val point = factory.createPoint(x, y)
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .build()
            camera?.startFocusingAndMetering(action)

            // Restore focus after the tap-to-focus period
            tapFocusJob?.cancel()
            tapFocusJob = mainScope.launch {
                restoreCenterFocus(
                    factory,
                    pView,
                )
            }

            camera?.tapToFocus(pEvent.x, pEvent.y)
            // The pressed state is cleared 1500 ms after the tap.
            pView.postDelayed({ pView.isPressed = false }, 1500)

            pView.performClick()
            return true
        }

        return false
    }

    @Suppress("MagicNumber")
    internal suspend fun restoreCenterFocus(factory: SurfaceOrientedMeteringPointFactory, pView: View) {
        delay(3000L)
        val center = factory.createPoint(pView.width / 2f, pView.height / 2f)
        camera?.startFocusingAndMetering(
            FocusMeteringAction.Builder(center, FocusMeteringAction.FLAG_AF).build(),
        )
    }

    /**
     * Called as hideTapIndicator(tapIndicator, pView, tapIndicator): it hides the indicator and
     * removes it from the preview FrameLayout once the fade ends.
     */
    internal fun hideTapIndicator(pView: View, pView1: View?, tapIndicator: View) {
        pView.visibility = View.GONE
        (pView1 as FrameLayout).removeView(tapIndicator)
    }

    internal fun onReticleLayoutChange(pView: View) {
        updateReticleInfo()
    }

    @Suppress("MagicNumber")
    internal fun toggleZoomLevel(pView: View) {
        // The zoom toggles between exactly 1.5x and 3.0x. Any other current ratio goes to 3.0x,
        // and the label text reads "3.0x" or "1.5x".
        val newZoom = if (zoomRatio == 3.0f) 1.5f else 3.0f
        zoomRatio = newZoom
        setZoomRatio(newZoom)

        val isZoomedIn = newZoom == 3.0f
        val icon = if (isZoomedIn) zoomOutDrawable else zoomInDrawable
        val zoomText = "${newZoom}x"

        updateZoomUi(icon, isZoomedIn, zoomText)
    }

    internal fun showDataCaptureStatusDialog(status: DataCaptureStatus, metrics: BarcodeDebugMetrics? = null) {
        when (status) {
            DataCaptureStatus.IN_PROGRESS -> {
                Timber.d("#### Waiting for the upload to complete without showing the dialog")
                return
            }
            DataCaptureStatus.END_SESSION -> {
                Timber.d("#### showDataCaptureStatusDialog ${status.name}")
                return
            }
            else -> { /* Handle other statuses below */ }
        }

        val resources = context.applicationContext.resources

        val title: String
        val description: String

        when (status) {
            DataCaptureStatus.SUCCESS -> {
                title = resources.getString(R.string.data_capture_success_heading)
                description = if (metrics != null) {
                    // The rate is success over fetched frames times 100, for example 45 of 60
                    // gives "75.0%". With zero frames, "0%" is shown to avoid dividing by zero.
                    val successPercentage = if (metrics.sessionCaptureTotalFrames > 0) {
                        val percentage = (metrics.sessionCaptureSuccessFrames.toFloat() / metrics.sessionCaptureTotalFrames.toFloat()) * 100
                        "%.1f%%".format(Locale.getDefault(), percentage)
                    } else {
                        "0%"
                    }
                    resources.getString(R.string.data_capture_success_message) +
                        "\n\nSession Capture Stats:" +
                        "\nTotal Frames: ${metrics.sessionCaptureTotalFrames}" +
                        "\nSuccessful Frames: ${metrics.sessionCaptureSuccessFrames}" +
                        "\nSuccess Rate: $successPercentage"
                } else {
                    resources.getString(R.string.data_capture_success_message)
                }
            }

            DataCaptureStatus.UPLOAD_FAILED -> {
                title = resources.getString(R.string.data_capture_error_heading)
                description = resources.getString(R.string.data_capture_upload_failed_message)
            }
            DataCaptureStatus.SESSION_NOT_FOUND -> {
                title = resources.getString(R.string.data_capture_error_heading)
                description = resources.getString(R.string.data_capture_no_session_id_message)
            }
            else -> {
                title = resources.getString(R.string.data_capture_error_heading)
                description = resources.getString(R.string.data_capture_error_message)
            }
        }

        showDataCaptureAlertDialog(title, description, true)
    }

    internal fun setReticleVisibility(pShowReticle: Boolean) {
        binding?.reticle?.visibility = if (pShowReticle) View.VISIBLE else View.GONE
    }

    /**
     * Walks the ContextWrapper chain from the view's context and stops at the first
     * LifecycleOwner; takeIf guards against a wrapper whose base context is itself, which would
     * otherwise loop forever.
     */
    internal fun getLifeCycleOwner(): LifecycleOwner? = generateSequence(context as Context?) { cur -> if (cur is LifecycleOwner) null else (cur as? ContextWrapper)?.baseContext.takeIf { it != cur } }.firstNotNullOfOrNull { it as? LifecycleOwner }

    internal fun Context.findActivity(): Activity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    internal fun setProgressBarVisibility(pVisible: Boolean) {
        mainScope.launch {
            binding?.progressBar?.visibility = if (pVisible) View.VISIBLE else View.GONE
        }
    }

    internal fun setReticleType(reticleType: ReticleType?) {
        reticleType.let {
            when (it) {
                ReticleType.NONE -> backgroundScope.launch {
                    settingsManager.saveShowReticleCropRectEnableState(false)
                }
                else -> {}
            }
        }
    }

    internal fun setShouldUseMultiScan(pShouldUse: Boolean) {
        multiScanEnabled = pShouldUse
        backgroundScope.launch { settingsManager.saveUseMultiScan(newState = pShouldUse) }
    }

    internal fun setShouldUseOD(pShouldUse: Boolean) {
        backgroundScope.launch { settingsManager.saveUseOD(pShouldUse) }
    }

    /**
     * Adds a listener to receive barcode scanning results.
     *
     * @param barcodeResultsListener The listener to receive barcode scanning results
     * @param torchStateListener Optional listener to receive torch state changes
     */
    public fun addListener(
        barcodeResultsListener: BarcodeResultsListener,
        torchStateListener: CameraTorchStateListener? = null,
    ) {
        this.resultsListener = barcodeResultsListener
        this.torchStateListener = torchStateListener
    }

    /**
     * Centralized method to clean up analyzer and decoder resources.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun releaseAnalyzer() {
        // The replay caches are cleared so that a later collector does not receive stale results.
        // The shared decoder instance is released in finally even if analyzer cleanup throws.
        try {
            barcodeAnalyzer?.let { analyzer ->
                analyzer.barcodeResultFlow.resetReplayCache()
                analyzer.errors.resetReplayCache()
                analyzer.events.resetReplayCache()
                analyzer.cleanup()
            }
            soundPlayer = null
            barcodeAnalyzer = null
        } catch (e: Exception) {
            Timber.e(e, "Error stopping scanning in cleanup")
        } finally {
            BarcodeDecoder.releaseInstance()
        }
    }

    /**
     * Removes view listeners, cancels pending layout and animation work and releases the binding.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun removeViewListeners() {
        // Cancel pending layout runnable
        try {
            pendingLayoutRunnable?.let {
                handler.removeCallbacks(it)
            }
            pendingLayoutRunnable = null
        } catch (e: Exception) {
            Timber.e(e, "#### Error removing layoutChangeListener in onDestroy")
        }

        cameraLayoutListener?.let { listener ->
            binding?.cameraPreview?.removeOnLayoutChangeListener(listener)
        }

        // Remove animation listeners and cancel overlayAnimator
        overlayAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        overlayAnimator = null

        binding?.cameraPreview?.setOnTouchListener(null)
        binding?.zoomHandle?.setOnClickListener(null)

        binding?.cameraPreview?.removeAllViews()

        // Clear reference to view
        binding?.boundingBoxCanvas?.removeCallbacks(null)
        binding?.boundingBoxCanvas?.cleanupResources()
        // Clearing the binding makes every later binding?. access a no-op. startScanning
        // re-inflates it when it finds the binding null.
        binding = null
    }

    /**
     * Remeasures and relayouts the view with its current bounds while it is attached.
     */
    internal fun remeasureAndLayout() {
        // The view is measured EXACTLY at its current width and height, so its size never changes
        // here; only the children are laid out again.
        if (isAttachedToWindow) {
            measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
            )
            layout(left, top, right, bottom)
        }
    }

    /**
     * Creates a layout runnable that safely remeasures and relayouts the view.
     */
    internal fun createLayoutRunnable() = Runnable { remeasureAndLayout() }

    internal fun inflateBinding() {
        binding = BarcodeScanViewBinding.inflate(LayoutInflater.from(context.applicationContext), this, true)
        setupView()
    }

    /**
     * Enables data capture for session capture using the given metadata.
     *
     * @param sessionCaptureUIData Session capture metadata used to build the capture session data.
     */
    @Suppress("HardcodedStringLiteral", "TooGenericExceptionCaught")
    public fun enableSessionCapture(sessionCaptureUIData: SessionCaptureMetaData) {
        Timber.d("#### enableSessionCapture called")

        // The metadata's own enable flag decides sessionCaptureEnabled, and that flag is copied
        // into every SessionCaptureData built later.
        sessionCaptureEnabled = sessionCaptureUIData.enable
        this.sessionCaptureMetaData = sessionCaptureUIData

        sessionInfoListenerRef?.get()?.onSessionInfoMetaDataChange(isDataEmpty = false)

        backgroundScope.launch(Dispatchers.IO) {
            // The capture data is built on the IO thread from the current scan area, camera size
            // and session id, so it reflects the state at the moment enable is called.
            sessionCaptureData = buildDefaultSessionCaptureData(sessionCaptureUIData)
            sessionCaptureData?.let { sessionCaptureData ->
                val initializeStatus = barcodeDecoder.enableSessionCapture(sessionCaptureData)
                when (initializeStatus) {
                    DataCaptureStatus.SUCCESS -> {
                        Timber.d("#### Data Capture enable is successful")
                        dataCaptureStateListener?.onEnableStateChange(isEnabled = true)
                    }
                    DataCaptureStatus.IN_PROGRESS -> {
                        Timber.d("#### Data Capture enable is in progress")
                    }
                    else -> {
                        dataCaptureStateListener?.onEnableStateChange(isEnabled = false)
                        Timber.e("#### enableSessionCapture ${initializeStatus?.name}")
                    }
                }
            }
        }
    }

    internal fun setupTouchListener() {
        Timber.d("####### BarcodeScanView cameraPreviewTouchListener")

        binding?.cameraPreview?.setOnTouchListener { pView, pEvent -> handleCameraPreviewTouch(pView, pEvent) }
    }

    @Suppress("TooGenericExceptionCaught", "MagicNumber")
    internal fun setupView() {
        Timber.e("####### BarcodeScanView setupView called")
        // 1. Settings preference
        val settings = runBlocking { settingsManager.getBarcodeSettings() }
        scanThresholdMs = settings.scanThresholdInMs
        boundingBoxType = settings.boundingBoxType
        defaultBoundingBoxType = settings.boundingBoxType
        shapeOption = settings.boundingBoxShape
        boundingBoxShape = settings.boundingBoxShape
        vibrationConfig = settings.vibrationConfig

        // 2. Initialize touch listeners and handlers
        setupTouchListener()
        setupZoomHandle()

        val listener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> onReticleLayoutChange(v) }
        this.cameraLayoutListener = listener
        binding?.cameraPreview?.addOnLayoutChangeListener(listener)
    }

    /**
     * Retrieves the current mapping of barcode types to their bounding box overlay data.
     *
     * @return Map of barcode type identifiers to their associated BoundingBoxOverlayData
     */
    public suspend fun getBbBarcodeOverlayMap(): Map<String, BoundingBoxOverlayData> = settingsManager.getBarcodeSettings().bbBarcodeOverlayMap

    public fun getCameraSensorOrientation(): Int = camera?.cameraSensorOrientation ?: 0

    internal fun setupZoomHandle() {
        binding?.zoomHandle?.setOnClickListener { pV -> toggleZoomLevel(pV) }
    }

    /**
     * Helper method to stop camera and scanning operations.
     *
     * ROBUST TORCH HANDLING:
     * - Always resets torchOn state, even if camera operations fail
     * - Removes the camera readiness listener before stopping the camera
     */
    @Suppress("MagicNumber", "TooGenericExceptionCaught")
    public fun stopCameraAndScanning() {
        Timber.w("#### Stopping camera and scanning")

        try {
            // Turn off torch if it's on
            if (torchOn) {
                camera?.let {
                    try {
                        if (it.torchEnabled) {
                            it.setTorchEnabled(false)
                            Timber.d("#### Torch turned off via camera in stopCameraAndScanning")
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "#### Failed to turn off torch via camera, but resetting state")
                    }
                }
                torchOn = false
                Timber.d("#### Torch state reset in stopCameraAndScanning")
                torchStateListener?.onTorchStateChange(false)
            }

            camera?.let {
                cameraReadinessListener?.let { listener ->
                    it.removeCameraReadinessListener(listener)
                }
                cameraReadinessListener = null
                it.stopCamera()
                Timber.d("#### Camera switched to OFF state in stopCameraAndScanning")
            }

            cameraExecutor?.let { executor ->
                if (!executor.isShutdown) {
                    executor.shutdown()
                    // The camera thread gets 200 ms to finish queued work before it is
                    // interrupted.
                    if (!executor.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                        executor.shutdownNow()
                    }
                }
            }
            cameraExecutor = null
            camera = null
        } catch (e: Exception) {
            Timber.e(e, "Error stopping camera in stopCameraAndScanning")
            // Even if there's an exception, ensure torch state is reset
            if (torchOn) {
                torchOn = false
                torchStateListener?.onTorchStateChange(false)
            }
        }
    }

    /**
     * Initializes the BarcodeScanView with a listener for barcode scanning results.
     * This method must be called before startScanning() to set up the necessary components.
     *
     * @param barcodeResultsListener The listener that will receive barcode scanning results
     * @param cameraTorchStateListener Optional listener for torch state changes
     */
    public fun initialize(barcodeResultsListener: BarcodeResultsListener, cameraTorchStateListener: CameraTorchStateListener? = null) {
        Timber.d("###### BarcodeScanView got initialized with a listener")
        this.resultsListener = barcodeResultsListener
        this.torchStateListener = cameraTorchStateListener
    }

    /**
     * Checks if the camera is available.
     *
     * @return true if the camera reports at least one available sensor, false otherwise
     */
    @Throws(InterruptedException::class)
    public fun isCameraAvailable(): Boolean = camera?.availableSensor?.isNotEmpty() ?: false

    /**
     * Checks if the torch (flashlight) is currently enabled.
     *
     * @return true if the torch is on, false if it's off or not available
     */
    public fun isTorchEnabled(): Boolean = camera?.torchEnabled ?: false

    internal fun updateReticleInfo() {
        // In CENTER mode the crop is the reticle's own square. In WIDE mode it is a square as wide
        // as the preview at 0,0. In any other mode it is a reticleWidth square centered
        // horizontally below the top margin. For example, a 1080 preview with a 600 reticle gives
        // left 240.
        val info = if (scanArea == ScanArea.CENTER) {
            val size = binding?.reticle?.width ?: 0
            val left = binding?.reticle?.left ?: 0
            val top = binding?.reticle?.top ?: 0
            ReticleLocationInfo(size, left, top)
        } else if (scanArea == ScanArea.WIDE) {
            val size = binding?.cameraPreview?.width ?: 0
            ReticleLocationInfo(size, 0, 0)
        } else {
            val size = binding?.cameraPreview?.width ?: 0
            ReticleLocationInfo(reticleWidth, size / 2 - reticleWidth / 2, resources.getDimensionPixelSize(R.dimen.narrow_reticle_margin_top))
        }

        // Only CENTER mode passes the crop to the analyzer; the other modes only update the
        // overlay rect.
        if (scanArea == ScanArea.CENTER) {
            barcodeAnalyzer?.setReticleInfo(info)
        }

        // The rect is a square whose side is reticleWidth, measured in canvas coordinates from the
        // computed left and top.
        val desiredCanvasRect = Rect(info.left, info.top, info.left + info.reticleWidth, info.top + info.reticleWidth)

        barcodeAnalyzer?.setCameraPreview(binding?.cameraPreview?.width ?: 0, binding?.cameraPreview?.height ?: 0)

        // Update reticle crop rect in overlay view (in canvas coordinates)
        binding?.boundingBoxCanvas?.updateReticleCropRect(desiredCanvasRect)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // releaseAnalyzer clears soundPlayer, so on reattach a player is fetched again and handed
        // to any current analyzer.
        if (soundPlayer == null) {
            val updatedSoundPlayer = SoundPlayInstance.getInstance(context.applicationContext)
            barcodeAnalyzer?.setBarcodeAudioPlayer(updatedSoundPlayer)
            soundPlayer = updatedSoundPlayer
        }
        if (overlayAnimator == null) {
            overlayAnimator = ObjectAnimator()
        }
    }

    /**
     * Called when the view is detached from window.
     * Automatically cleans up all resources to prevent memory leaks.
     */
    override fun onDetachedFromWindow() {
        // Detaching always calls the full cleanup, including cancelling the scope coroutines. A
        // view that is reattached can launch coroutines again through startScanning.
        Timber.e(" #### BarcodeScanView onDetachedFromWindow called")
        cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * Removes all listeners from the BarcodeScanView to prevent memory leaks.
     * This should be called when the view is no longer needed.
     */
    public fun removeListener() {
        Timber.e("####### BarcodeScanView removeListener")
        this.resultsListener = null
        this.torchStateListener = null
        dataCaptureStateListener = null
        sessionInfoListenerRef = null
        cameraLayoutListener?.let {
            binding?.cameraPreview?.removeOnLayoutChangeListener(it)
        }
        cameraLayoutListener = null

        cameraReadinessListener?.let {
            camera?.removeCameraReadinessListener(it)
        }
        cameraReadinessListener = null
    }

    /**
     * Override requestLayout to batch layout passes for React Native.
     * Pending layout updates are replaced by a single posted remeasure and relayout.
     */
    override fun requestLayout() {
        super.requestLayout()
        try {
            // Only apply to React Native to avoid impacting other platforms
            if (reactNativeLayout && isAttachedToWindow) {
                Timber.d("#### BarcodeScanView requestLayout for RN")
                // Remove any pending layout updates
                pendingLayoutRunnable?.let { handler.removeCallbacks(it) }

                // Post new layout update
                val newRunnable = createLayoutRunnable()
                post(newRunnable)
                pendingLayoutRunnable = newRunnable
            }
        } catch (e: Exception) {
            Timber.e("#### Exception in requestLayout ${e.message}")
        }
    }

    /**
     * Sets the mapping between barcode types and their respective overlay data.
     * This allows different overlay designs to be displayed for different barcode types.
     *
     * @param barcodeOverlayMap Map of barcode type identifiers to their associated BoundingBoxOverlayData
     */
    public suspend fun setBbBarcodeOverlayMap(barcodeOverlayMap: Map<String, BoundingBoxOverlayData>) {
        withContext(Dispatchers.Default) {
            settingsManager.saveBbBarcodeOverlay(barcodeOverlayMap)
        }
    }

    /**
     * Configures the appearance of the barcode bounding box overlay.
     * This method allows customizing the visual elements shown during barcode scanning.
     *
     * @param colorValue The main color for the bounding box outline
     * @param strokeValue Optional color for the stroke (keeps the existing value when null)
     * @param titleColor Optional color for the title text (defaults to existing value)
     * @param titleBackgroundColor Optional background color for the title (defaults to existing value)
     * @param title Optional title text to display (defaults to existing value)
     */
    public fun setBoundingBoxOverlayColor(
        colorValue: Int,
        strokeValue: Int? = null,
        titleColor: Int? = null,
        titleBackgroundColor: Int? = null,
        title: String? = null,
    ) {
        Timber.d("####### BarcodeScanView SDK setBoundingBoxOverlayColor - $colorValue")
        this.boundingBoxColor = colorValue
        saveBoundingBoxColor(colorValue)

        strokeValue?.let { this.strokeColor = it }
        title?.let { this.title = it }
        titleColor?.let { this.titleColor = it }
        titleBackgroundColor?.let { this.titleBackgroundColor = it }
    }

    /**
     * Receives a data capture instance; currently only logs the call.
     *
     * @param dataCapture DataCapture instance to use
     * @see enableSessionCapture Must be called before starting a session capture
     * @see startSessionCapture For starting or stopping a session capture
     */
    public fun setDataCapture(dataCapture: DataCapture?) {
        Timber.d("##### Data Capture Enabled!!")
    }

    /**
     * Sets a listener to receive callbacks about data capture state changes.
     *
     * @param dataCaptureStateListener The listener to receive data capture state updates
     */
    public fun setDataCaptureStateListener(dataCaptureStateListener: DataCaptureStateListener) {
        this.dataCaptureStateListener = dataCaptureStateListener
    }

    /**
     * Defines a specific region of interest for barcode detection.
     * This can improve performance by limiting the scanning area.
     *
     * @param region The rectangle defining the region where barcodes should be detected
     */
    public fun setDetectionRegion(region: Rect) {
        detectionRegion = region
        barcodeAnalyzer?.setDetectionRegion(region)
    }

    /**
     * Enables or disables the data capture functionality.
     *
     * @param enableState Boolean value indicating whether data capture should be enabled
     */
    public fun setEnableDataCapture(enableState: Boolean) {
        println("####### BarcodeScanView SDK dataCaptureEnabled - $enableState")
        backgroundScope.launch { settingsManager.saveEnableDataCapture(enableState) }
    }

    /**
     * Enables or disables the feedback mechanism (visual, sound, and haptic) for barcode scanning.
     * When enabled, the scanner provides visual indicators, sounds, and haptic feedback after detection.
     *
     * @param enableState Boolean value indicating whether feedback should be enabled
     */
    public fun setEnableFeedback(enableState: Boolean) {
        feedbackEnabled = enableState
        Timber.d("####### BarcodeScanView SDK feedbackEnabled - $enableState")
        backgroundScope.launch { settingsManager.saveEnableFeedback(enableState) }
    }

    /**
     * Enables or disables the torch (flashlight) for the camera.
     * This is useful for improving visibility during barcode scanning in low-light conditions.
     *
     * @param enableState Boolean value indicating whether the torch should be on or off
     */
    public fun setEnableTorch(enableState: Boolean) {
        Timber.d("####### barcodescanview SDK = setEnableTorch - $enableState")
        torchOn = enableState
        // The requested torch state is kept even without a camera and applied when the camera is
        // next created; the listener is only told when a camera exists.
        camera?.let { camera ->
            camera.setTorchEnabled(enableState)
            torchStateListener?.onTorchStateChange(enableState)
        }
    }

    /**
     * Sets the frame rate for the camera.
     * This affects how many frames per second are processed during scanning.
     *
     * @param fps The desired frame rate in frames per second
     */
    public fun setFrameRate(fps: Int) {
        camera?.setTargetFrameRate(fps)
    }

    /**
     * Switches between the back and front camera and restarts it.
     * Does nothing if the camera is not initialized.
     */
    @Throws(InterruptedException::class)
    public fun setFrontCameraLens() {
        val targetCamera = camera ?: return

        // Any facing other than back switches to back.
        val newFacing = if (targetCamera.cameraFace == CameraFacing.CAMERA_FACING_BACK) {
            CameraFacing.CAMERA_FACING_FRONT
        } else {
            CameraFacing.CAMERA_FACING_BACK
        }

        targetCamera.setCameraLens(newFacing.ordinal)
        targetCamera.updateCameraId(newFacing.name)
        targetCamera.startCamera()
    }

    /**
     * Sets the scanning area for barcode detection.
     * Updates the internal state and saves the selection.
     *
     * @param scanArea The ScanArea enum value specifying the region to scan
     */
    public fun setScanArea(scanArea: ScanArea) {
        this.scanArea = scanArea
        // Only NARROW changes reticleWidth; switching back to another area keeps the narrow width.
        if (scanArea == ScanArea.NARROW) {
            reticleWidth = resources.getDimensionPixelSize(R.dimen.narrow_reticle_width)
        }

        backgroundScope.launch { settingsManager.saveScanAreaSelectionState(scanArea) }
    }

    /**
     * Sets the scanning mode for barcode detection.
     * This determines whether the scanner operates in single or continuous scanning mode.
     *
     * @param scanMode The ScanMode enum value specifying the scanning behavior
     */
    public fun setScanMode(scanMode: ScanMode) {
        // A change in either direction persists whether single-scan mode is now on.
        if (this.scanMode != scanMode) {
            this.scanMode = scanMode

            backgroundScope.launch { settingsManager.saveEnableSingleScanMode(scanMode == ScanMode.SINGLE) }
        }
    }

    /**
     * Sets the delay between successive barcode scans.
     * This helps prevent duplicate scans of the same barcode.
     *
     * @param value The delay value in milliseconds
     */
    public fun setScanThrottlingValue(value: Long) {
        scanThresholdMs = value
        barcodeAnalyzer?.setDelayBetweenScans(value)
        backgroundScope.launch { settingsManager.saveScanThresholdInMS(value) }
    }

    /**
     * Sets a listener to receive callbacks about session metadata changes.
     *
     * @param sessionInfoMetaDataListener The listener to receive session info updates
     */
    public fun setSessionInfoMetaDataListener(sessionInfoMetaDataListener: SessionInfoMetaDataListener) {
        this.sessionInfoListenerRef = WeakReference(sessionInfoMetaDataListener)
    }

    /**
     * Sets the supported symbology list for barcode detection.
     * This determines which barcode formats the scanner can recognize.
     *
     * @param supportedSymbologyList Set of BarcodeFormat values specifying the supported barcode types
     */
    public fun setSupportedSymbologyList(supportedSymbologyList: Set<BarcodeFormat>) {
        this.supportedSymbologies = supportedSymbologyList
    }

    /**
     * Configures the vibration settings for haptic feedback.
     *
     * @param vibrationConfig The configuration settings for vibration effects
     */
    public fun setVibrationConfig(vibrationConfig: VibrationConfig) {
        this.vibrationConfig = vibrationConfig
        Timber.d("####### BarcodeScanView SDK vibrationConfig - $vibrationConfig")
        backgroundScope.launch {
            settingsManager.saveVibrationDurationInMS(vibrationConfig.durationMs)
            settingsManager.saveVibrationIntensity(vibrationConfig.intensity)
        }
    }

    /**
     * Updates the VPN connection state.
     * This method can be called by the host app to inform the SDK about VPN changes.
     * Session capture only starts or ends while the VPN is reported as connected.
     *
     * @param isConnected Whether VPN is currently connected and active
     */
    public fun setVpnEnabled(isConnected: Boolean = true) {
        Timber.d("##### VPN connected: $isConnected")
        vpnConnected = isConnected
    }

    /**
     * Sets a listener to receive VPN connection state changes
     */
    public fun setVpnStateListener(vpnStateListener: VpnStateListener) {
        WeakReference(vpnStateListener)
    }

    /**
     * Sets the zoom ratio for the camera preview.
     *
     * @param factor The zoom factor to apply (1.0 for no zoom, higher values for increased zoom)
     */
    public fun setZoomRatio(factor: Float) {
        try {
            camera?.setZoomRatio(factor)
            backgroundScope.launch(Dispatchers.Default) {
                cameraSettingsStore.setZoom(factor)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error setting zoom ratio: $factor")
        }
    }

    /**
     * Shows the reticle of the given type; NONE shows none.
     *
     * @param reticleType The type of reticle to display
     */
    public fun showReticleOnScreen(reticleType: ReticleType) {
        setReticleType(reticleType)
        setReticleVisibility(reticleType != ReticleType.NONE)
    }

    /**
     * Starts camera capture.
     * This initiates only the camera frame capture without enabling barcode scanning.
     */
    public fun startCapture() {
        camera?.startCamera()
    }

    /**
     * Stops the barcode scanning operations.
     * This method should be called when pausing the scanning activity.
     */
    public fun stopScanning() {
        try {
            Timber.d("##### stopScanning called")
            stopCameraAndScanning()
            cancelJobs()
        } catch (e: Exception) {
            Timber.e(e, "Error in stopScanning")
        }
    }

    /**
     * Toggles between the two camera lenses and restarts the camera.
     */
    @Throws(InterruptedException::class)
    public fun toggleLensFacing() {
        camera?.let { camera ->
            Timber.d("####### barcodescanview SDK toggleLensFacing - ${camera.currentLens}")
            // Lens index 1 switches to 0, and every other index switches to 1, before the camera
            // restarts.
            if (camera.currentLens == 1) {
                camera.setCameraLens(0)
            } else {
                camera.setCameraLens(1)
            }
            camera.startCamera()
        }
    }

    /**
     * Toggles the torch (flashlight) on or off.
     * If the torch is currently on, it will be turned off, and vice versa.
     */
    public fun toggleTorchEnabled() {
        // This flips the hardware torch only; torchOn and the torch listener are not updated.
        val isTorchEnabled = camera?.torchEnabled ?: false
        camera?.setTorchEnabled(!isTorchEnabled)
    }

    /**
     * Updates the overlay display for a single barcode with custom overlay data.
     * This method allows for dynamically changing how a specific barcode is highlighted.
     *
     * @param barcode The barcode to update the overlay for
     * @param boundingBoxOverlayData Custom overlay data to apply to the barcode highlight
     */
    public fun updateSingleBarcodeOverlay(barcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) {
        backgroundScope.launch(Dispatchers.Default) {
            applySingleBarcodeOverlay(this@BarcodeScanView, boundingBoxOverlayData, barcode)
        }
    }

    internal suspend fun updateSingleBarcodeOverlayInternal(barcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) {
        // A new map replaces the old one rather than mutating it, so readers holding the previous
        // map never see a partial update. A barcode with the same value overwrites its earlier
        // entry.
        barcodeOverlayMap = barcodeOverlayMap + (barcode.value to boundingBoxOverlayData)
        settingsManager.saveBbBarcodeOverlay(barcodeOverlayMap)
    }
}
