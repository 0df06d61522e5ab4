/*
 * Keeps the requested camera settings in fields and applies them when startCamera binds. That call
 * gets the provider asynchronously, unbinds everything, then binds a preview and a YUV analysis
 * built from the lens, resolution and frame rate set so far. Torch and zoom setters also act at
 * once on a bound camera. Lens, id and torch changes are saved in the background. While no camera
 * is bound, the getters report the last requested values.
 */
package com.miroro.diamond.sdk.capture.core.camera

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.util.Size
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miroro.diamond.sdk.capture.core.camera.data.CameraSettingsDataStore
import com.miroro.diamond.sdk.capture.core.camera.data.CameraSettingsRepository
import com.miroro.diamond.sdk.capture.core.camera.data.DEFAULT_CAMERA_SIZE_HEIGHT
import com.miroro.diamond.sdk.capture.core.camera.data.DEFAULT_CAMERA_SIZE_WIDTH
import com.miroro.diamond.sdk.capture.core.camera.data.DEFAULT_ZOOM_LEVEL
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The CameraX camera of the scan view: a preview on [surfaceProvider] and YUV frames for
 * [imageAnalyzer] on [cameraThread], bound to [lifecycleOwner]. Lenses are numbered by
 * [CameraFacing] ordinal.
 */
class OsirisCameraX(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val imageAnalyzer: ImageAnalysis.Analyzer?,
    private val surfaceProvider: Preview.SurfaceProvider,
    private val cameraThread: Executor,
    private val barcodeAnalyzer: CaptureResultCallback?,
    isTorchEnabled: Boolean,
) {
    internal val defaultImageSize = ImageSize(DEFAULT_CAMERA_SIZE_WIDTH, DEFAULT_CAMERA_SIZE_HEIGHT)
    /**
     * Saves are launched here on the IO dispatcher and not awaited, so each setter returns before
     * its value is stored.
     */
    internal val cameraScope: CoroutineScope? = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal val cameraSettingsRepository: CameraSettingsRepository = CameraSettingsDataStore(context)
    /**
     * Null until a bind succeeds and again after stopCamera; every control call is null-safe, so
     * calls made while unbound do nothing.
     */
    internal var camera: Camera? = null
    internal var cameraStateListener: Observer<CameraState>? = null
    /**
     * Starts at the back camera with default size and zoom; currentConfig reads its latest value.
     */
    internal val cameraConfigState = MutableStateFlow(CameraConfig(CameraFacing.CAMERA_FACING_BACK.name, defaultImageSize, DEFAULT_ZOOM_LEVEL))

    /**
     * Set only when the provider future completes, so stopCamera called before that unbinds
     * nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Notified from a copy, so a listener can remove itself during its callback.
     */
    private val readinessListeners = mutableListOf<CameraReadinessListener>()
    /**
     * The requested torch state; it is applied at every bind and reported while no camera is
     * bound.
     */
    private var torchOn = isTorchEnabled
    /**
     * The last requested zoom, which currentZoom reports while the camera has no zoom state.
     */
    private var zoomRatio = DEFAULT_ZOOM_LEVEL
    /**
     * When null, no auto-exposure frame-rate range is set.
     */
    private var targetFps: Int? = null
    private var resolution: Size? = null
    /**
     * Starts as the back-facing enum name; it appears in the focus log and is given to the state
     * listener at each bind.
     */
    private var cameraId = CameraFacing.CAMERA_FACING_BACK.name

    /**
     * An index into CameraFacing.entries, so 1 gives CAMERA_FACING_FRONT; any value outside 0 to 2
     * makes cameraFace throw.
     */
    var currentLens: Int = CameraFacing.CAMERA_FACING_BACK.ordinal
        private set

    val cameraFace: CameraFacing
        get() = CameraFacing.entries[currentLens]

    /**
     * The live ratio of the bound camera, or the last requested ratio when unbound or before any
     * zoom state is posted.
     */
    val currentZoom: Float
        get() = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: zoomRatio

    val currentConfig: CameraConfig
        get() = cameraConfigState.value

    /**
     * True only for a posted TorchState.ON; with no camera or no posted state, it falls back to
     * torchOn.
     */
    val torchEnabled: Boolean
        get() = camera?.cameraInfo?.torchState?.value?.let { it == TorchState.ON } ?: torchOn

    val cameraSensorOrientation: Int
        get() = camera?.cameraInfo?.sensorRotationDegrees ?: 0

    /**
     * The device's camera sensors, each with the YUV sizes it can stream.
     */
    val availableSensor: List<CameraSensor>
        get() {
            // The camera service is queried again on every read of this property.
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            return manager.cameraIdList.map { id ->
                val characteristics = manager.getCameraCharacteristics(id)
                val facing = when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> CameraFacing.CAMERA_FACING_FRONT
                    CameraCharacteristics.LENS_FACING_EXTERNAL -> CameraFacing.CAMERA_FACING_EXTERNAL
                    else -> CameraFacing.CAMERA_FACING_BACK
                }
                // Only YUV_420_888 sizes are listed, the format analysis uses; a camera without a
                // stream map gets an empty list.
                val sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(android.graphics.ImageFormat.YUV_420_888).orEmpty()
                // A missing orientation becomes 0 and a missing exposure range becomes 0 to 0;
                // each size is offered at the default zoom.
                CameraSensor(
                    id,
                    facing,
                    characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0,
                    characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE) ?: Range(0L, 0L),
                    sizes.map { CameraConfig(id, ImageSize(it.width, it.height), DEFAULT_ZOOM_LEVEL) },
                )
            }
        }

    /**
     * The bound camera keeps its lens, because bind reads cameraFace only at the next startCamera.
     */
    fun setCameraLens(cameraLens: Int) {
        currentLens = cameraLens
        cameraScope?.launch { cameraSettingsRepository.setCameraLens(cameraLens) }
    }

    fun updateCameraId(cameraId: String) {
        this.cameraId = cameraId
        cameraScope?.launch { cameraSettingsRepository.setCameraId(cameraId) }
    }

    /**
     * Acts at once on a bound camera; the stored flag makes the next bind apply it as well.
     */
    fun setTorchEnabled(torchEnable: Boolean) {
        torchOn = torchEnable
        camera?.cameraControl?.enableTorch(torchEnable)
        cameraScope?.launch { cameraSettingsRepository.setTorchEnabled(torchEnable) }
    }

    /**
     * Acts only on a bound camera; while unbound, the value is only reported by currentZoom.
     */
    fun setZoomRatio(zoomRatio: Float) {
        this.zoomRatio = zoomRatio
        camera?.cameraControl?.setZoomRatio(zoomRatio)
    }

    /** Applies from the next [startCamera]. */
    fun setTargetFrameRate(fps: Int) {
        targetFps = fps
    }

    /** Frames up to [maxResolution] (null: CameraX's default), from the next [startCamera]. */
    fun setOptimalScanningResolution(maxResolution: Size?) {
        resolution = maxResolution
    }

    fun startFocusingAndMetering(action: FocusMeteringAction) {
        camera?.cameraControl?.startFocusAndMetering(action)
    }

    fun cancelFocusAndMetering() {
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    /** The caller has started focusing at the tap with its own metering action; this records it. */
    fun tapToFocus(x: Float, y: Float) {
        Timber.d("Tap to focus at $x, $y on $cameraId")
    }

    fun addCameraReadinessListener(listener: CameraReadinessListener) {
        // A listener added twice is notified twice, and each remove takes out one copy.
        readinessListeners.add(listener)
    }

    fun removeCameraReadinessListener(listener: CameraReadinessListener) {
        readinessListeners.remove(listener)
    }

    internal fun notifyCameraReadyForZoom(camera: Camera) {
        readinessListeners.toList().forEach { it.onCameraReadyForZoomConfiguration(camera) }
    }

    /**
     * Binds the preview and the analysis to the lifecycle once the camera provider is ready;
     * a failure (no camera, no provider) is logged and leaves the camera unbound.
     */
    fun startCamera() {
        // Resolves asynchronously; the listener runs on the main thread, where CameraX binding
        // must happen.
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            try {
                val provider = future.get()
                cameraProvider = provider
                // Clears earlier use cases, so calling startCamera again replaces the bound camera
                // with one built from the current settings.
                provider.unbindAll()
                bind(provider)
            } catch (e: Exception) {
                Timber.e(e, "Camera could not be started")
            }
        }, ContextCompat.getMainExecutor(context))
    }

    fun stopCamera() {
        // The observer is removed through the camera, so this must run before the camera reference
        // is dropped.
        cameraStateListener?.let { camera?.cameraInfo?.cameraState?.removeObserver(it) }
        cameraStateListener = null
        cameraProvider?.unbindAll()
        camera = null
    }

    private fun bind(provider: ProcessCameraProvider) {
        val selector = when (cameraFace) {
            CameraFacing.CAMERA_FACING_FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
            CameraFacing.CAMERA_FACING_BACK -> CameraSelector.DEFAULT_BACK_CAMERA
            CameraFacing.CAMERA_FACING_EXTERNAL ->
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_EXTERNAL).build()
        }
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(surfaceProvider) }
        // Keeps only the latest frame, so frames that arrive while the analyzer is busy are
        // dropped rather than queued.
        val analysisBuilder = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
        resolution?.let {
            // If the requested size is not supported, the nearest smaller size is used, otherwise
            // the nearest larger one.
            analysisBuilder.setResolutionSelector(
                ResolutionSelector.Builder()
                    .setResolutionStrategy(ResolutionStrategy(it, ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER))
                    .build(),
            )
        }
        // Camera2 options go into the builder, so they must be set before build.
        val extender = Camera2Interop.Extender(analysisBuilder)
        // A range with equal ends pins exposure to one rate; for example, 30 gives a range of 30
        // to 30 frames per second.
        targetFps?.let { extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(it, it)) }
        barcodeAnalyzer?.let { callback ->
            extender.setSessionCaptureCallback(object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    // Every completed capture of the session reaches barcodeAnalyzer with its full
                    // result.
                    callback.onCaptureResultAvailable(result)
                }
            })
        }
        val analysis = analysisBuilder.build()
        // Frames are analysed on cameraThread; without an analyzer the use case is still bound,
        // but no frames are handed out.
        imageAnalyzer?.let { analysis.setAnalyzer(cameraThread, it) }

        val boundCamera = provider.bindToLifecycle(lifecycleOwner, selector, preview, analysis)
        camera = boundCamera
        boundCamera.cameraControl.enableTorch(torchOn)
        // Null when CameraX has no resolution info yet, in which case the listener gets no size.
        val size = analysis.resolutionInfo?.resolution?.let { ImageSize(it.width, it.height) }
        val observer = Observer<CameraState>(BindCameraStateListener(cameraId, size, this))
        cameraStateListener = observer
        boundCamera.cameraInfo.cameraState.observe(lifecycleOwner, observer)
    }
}
