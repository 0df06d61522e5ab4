/*
 * Hosts a barcode-scanning preview that wires a capture context, a camera and a BarcodeCapture
 * mode from BelritraManager into an inflated layout, and turns recognized barcodes into calls on
 * ScanReceiver. Setup runs in this order: the secondary constructor, then setWMLogger, then
 * setUpDataCaptureContext; after that the host drives the view through setConfig, setScanState,
 * setScanActionType and the pause and resume hooks. Scanning is switched on and off by moving the
 * camera between ON, STANDBY and OFF and by adding or removing this view as the capture listener.
 * Duplicate scans within the throttle interval can be dropped through a per-view cache. Session
 * start and end events go to an optional logger, carrying a WMLoggerData that is copied forward on
 * each change.
 */
package com.wm.wmscanner.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.ScanReceiver
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.core.BelritraManager
import com.wm.wmscanner.di.ComponentProvider
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.WMLoggerData
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.modes.ScanMode
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.BarcodeUtils.getCurrentTime
import com.wm.wmscanner.util.BarcodeUtils.getViewType
import com.wm.wmscanner.util.BarcodeUtils.isDebounceFilteringNeeded
import com.wm.wmscanner.util.BarcodeUtils.isDigitalBridgeQRCode
import com.wm.wmscanner.util.BarcodeUtils.isDuplicateDetectedWithinSetTime
import com.wm.wmscanner.util.BarcodeUtils.isVisible
import com.wm.wmscanner.util.BarcodeUtils.processCodeAndType
import com.wm.wmscanner.util.QRUtils.isScannedCodeQR
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.util.ScannerUtils.getBatteryPercentage

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own BarcodeCaptureListener, so it only receives scans while registered by
 * onSingleScannerResumed.
 */
class BelritraScannerView(context: Context) : ScannerView(context), BarcodeCaptureListener {

    /**
     * Set only by the secondary constructor; init() and nearly every override read it, so the
     * single-argument constructor on its own leaves the view unusable.
     */
    internal lateinit var belritraManager: BelritraManager
    private var dataCaptureContext: DataCaptureContext? = null
    private var camera: Camera? = null
    private var barcodeCapture: BarcodeCapture? = null
    private var lastKnownViewType: ViewFinder? = null
    private lateinit var scanReceiver: ScanReceiver
    /**
     * When false, each accepted scan pauses capture, so one barcode is delivered per resume.
     */
    private var isContinuousScan: Boolean = false

    private var dataCaptureView: DataCaptureView? = null
    private var feedbackFlashView: View? = null
    private var previewContainer: FrameLayout? = null
    private var dotView: DotView? = null
    private var flashFlashViewJob: Job? = null

    /**
     * Non-null only when debouncing was needed at init; it holds per-key entries read and written
     * by isDuplicateDetectedWithinSetTime.
     */
    private var processedBarcodeCache: MutableMap<String, Long>? = null
    private var scanLogger: WmScannerLogger? = null
    private var wmLoggerData: WMLoggerData? = null
    /**
     * A SupervisorJob keeps one failed launch from cancelling the others, and the Main dispatcher
     * keeps view and camera calls on the UI thread.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var scanMode: ScanMode? = null
    /**
     * Fixed for the life of this view and copied into every WMLoggerData it builds.
     */
    private var sessionId: UUID = UUID.randomUUID()
    /**
     * Guards against a second camera switch starting while one is still waiting for its callback.
     */
    private val processingCameraSwitch = AtomicBoolean(false)
    /**
     * Captured once when the view is constructed and passed unchanged to every session start
     * event.
     */
    private val currentTimeInMills = ScannerUtils.getCurrentTime()
    private var componentProvider: ComponentProvider? = null

    constructor(
        context: Context,
        scanReceiver: ScanReceiver,
        belritraManager: BelritraManager,
        componentProvider: ComponentProvider
    ) : this(context) {
        // The fields must be assigned before init(), because init reads
        // belritraManager.throttleInterval.
        this.scanReceiver = scanReceiver
        this.belritraManager = belritraManager
        this.componentProvider = componentProvider
        init()
    }

    override fun setWMLogger(
        scanLogger: WmScannerLogger?,
        featureAppName: String?,
        correlationId: String?
    ) {
        this.scanLogger = scanLogger
        if (scanLogger != null) {
            // Existing data keeps its timestamps and only takes the new ids; the first call builds
            // data with both timestamps at 0.
            wmLoggerData = this.wmLoggerData?.copy(
                sessionId,
                correlationId = correlationId,
                featureAppName = featureAppName
            )
                ?: WMLoggerData(
                    sessionId,
                    0L,
                    0L,
                    correlationId,
                    featureAppName
                )
        } else {
            // With no logger the data is dropped, so later copies stay null and no session events
            // are sent.
            wmLoggerData = null
        }
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.belritra_scanner, this)
        dotView = findViewById(R.id.dot_view)
        feedbackFlashView = findViewById(R.id.view_flash_feedback)
        // The decision is made once here; a throttle interval set later through setConfig does not
        // create the cache.
        if (isDebounceFilteringNeeded(belritraManager.throttleInterval)) {
            processedBarcodeCache = mutableMapOf()
        }
    }

    override fun setUpDataCaptureContext(licence: String) {
        dataCaptureContext = belritraManager.createDataCaptureContext(licence)
        // Everything below runs only if the manager returned a context for the licence.
        dataCaptureContext?.let { dataCaptureContext ->
            belritraManager.initializeAndSetupCamera(
                scanLogger,
                wmLoggerData
            ) {
                // The callback stores the camera and turns it on.
                camera = it as Camera?
                belritraManager.setCameraState(camera, FrameSourceState.ON)
            }
            // Clears any earlier modes so that only the capture created next stays attached.
            dataCaptureContext.removeAllModes()
            barcodeCapture = belritraManager.createBarcodeCapture(
                dataCaptureContext, belritraManager.getBarcodeCaptureSettings()
            )
            dataCaptureView = belritraManager.createPreviewView(context, dataCaptureContext)

            barcodeCapture?.let {
                dataCaptureContext.addMode(it)
                // Recording SINGLE_SCANNER here lets reInstantiateCaptureMode skip its rebuild
                // until the mode is changed elsewhere.
                belritraManager.setCaptureMode(CaptureMode.SINGLE_SCANNER)
                dataCaptureView?.let { it1 -> belritraManager.createBarcodeOverlay(it, it1) }
            }
            // Runs after createPreviewView so the preview exists when it is added to the
            // container.
            addViews()
            val permissionStatus = ContextCompat.checkSelfPermission(
                this.context, Manifest.permission.CAMERA
            )
            // Without camera permission the camera goes OFF and the listener is removed;
            // onRequestPermissionsResult or onScannerResumed turns them back on.
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                onSingleScannerStopped()
            }
        }
    }

    private fun addViews() {
        previewContainer = findViewById(R.id.preview_container)
        previewContainer?.addView(
            dataCaptureView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private fun showFeedbackFlash() {
        // Cancelling the last job keeps a new flash from being cut short: with scans at 0 ms and
        // 200 ms, the flash stays until 500 ms instead of hiding at 300 ms.
        flashFlashViewJob?.cancel()
        flashFlashViewJob = mainScope.launch {
            feedbackFlashView?.visibility = VISIBLE
            delay(300)
            feedbackFlashView?.visibility = GONE
        }
    }

    private fun onSingleScannerResumed() {
        // ON plus a registered listener is the active scanning state; onSingleScannerPaused uses
        // STANDBY and onSingleScannerStopped uses OFF.
        camera?.let { belritraManager.setCameraState(it, FrameSourceState.ON) }
        barcodeCapture?.addListener(this)
    }

    internal fun onSingleScannerPaused() {
        camera?.let { belritraManager.setCameraState(it, FrameSourceState.STANDBY) }
        barcodeCapture?.removeListener(this)
    }

    override fun isScanningEnabled(): Boolean = belritraManager.isScanningEnabled()

    override fun onRequestPermissionsResult(requestCode: Int) {
        // Only this request code resumes scanning; any other code is ignored.
        if (requestCode == 8888) {
            onSingleScannerResumed()
        }
    }

    override fun releaseView() {
        onSingleScannerStopped()
    }

    private fun onSingleScannerStopped() {
        camera?.let { belritraManager.setCameraState(it, FrameSourceState.OFF) }
        barcodeCapture?.removeListener(this)
    }

    override fun clearOverlays() {
    }

    override fun onBarcodeScanned(
        barcodeCapture: BarcodeCapture,
        session: BarcodeCaptureSession,
        data: FrameData
    ) {
        try {
            // Session updates with nothing newly recognized end here without side effects.
            val barcodeObj = session.newlyRecognizedBarcode ?: return
            val scannedTimestamp = getCurrentTime()
            // A barcode with no data is processed as an empty string.
            val barcodeData = barcodeObj.data ?: ""
            val symbology = SymbologyDescription.create(barcodeObj.symbology)
            val symbologyData = symbology.readableName
            // Pausing before processing means a single-mode scan stops capture even if it is later
            // dropped as a duplicate or fails.
            if (!isContinuousScan) onSingleScannerPaused()
            val (modifiedCode, modifiedCodeType, processedCodeList) = processCodeAndType(
                barcodeData,
                symbologyData,
                barcodeObj.symbology
            )

            val debounceTimeInMills = belritraManager.throttleInterval
            // Debouncing needs both a qualifying throttle interval and a qualifying symbology;
            // every other scan is delivered with overlay and feedback enabled.
            if (isDebounceFilteringNeeded(debounceTimeInMills) && isDigitalBridgeQRCode(barcodeObj.symbology)) {
                // QR codes are de-duplicated by their UPC-A value
                val key = if (isScannedCodeQR(barcodeObj.symbology)) {
                    // A missing list or a missing UPC-A entry gives a null key, which is still
                    // passed to the duplicate check.
                    processedCodeList?.get("UPC-A") as String?
                } else {
                    modifiedCode
                }
                // If the cache is null, no duplicate check runs and overlay and feedback keep
                // whatever state they had before.
                processedBarcodeCache?.let { cache ->
                    if (isDuplicateDetectedWithinSetTime(
                            debounceTimeInMills,
                            key,
                            cache
                        )
                    ) {
                        // A duplicate is dropped silently: the overlay is hidden, feedback is off,
                        // and no delivery, flash or timestamp update follows.
                        belritraManager.hideOverlay()
                        belritraManager.setFeedbackEnabled(barcodeCapture, false)
                        return
                    } else {
                        belritraManager.showOverlay()
                        belritraManager.setFeedbackEnabled(barcodeCapture, true)
                    }
                }
            } else {
                belritraManager.showOverlay()
                belritraManager.setFeedbackEnabled(barcodeCapture, true)
            }
            // isVisible(this) tells the receiver whether the view was on screen at the moment of
            // the scan.
            scanReceiver.onScanReceived(
                context, id, wmLoggerData,
                modifiedCodeType, modifiedCode, scannedTimestamp,
                isVisible(this), processedCodeList
            )
            showFeedbackFlash()
            // Only scans that were delivered move lastScanTimestamp forward.
            wmLoggerData =
                wmLoggerData?.copy(lastScanTimestamp = getCurrentTime())
        } catch (e: Exception) {
            // Any exception during processing is reported with its class simple name and message
            // instead of propagating into the capture callback.
            scanReceiver.onScanError(
                context,
                id,
                wmLoggerData,
                e.javaClass.simpleName,
                e.localizedMessage
            )
        }
    }

    override fun onSessionUpdated(
        barcodeCapture: BarcodeCapture,
        session: BarcodeCaptureSession,
        data: FrameData
    ) {
    }

    override fun onObservationStarted(barcodeCapture: BarcodeCapture) {
        // The start event is sent on every observation start, while the manager flag only ever
        // turns from false to true.
        sendSessionStartEvent()
        if (!belritraManager.isSessionStarted) belritraManager.isSessionStarted = true
        super.onObservationStarted(barcodeCapture)
    }

    private fun sendSessionStartEvent() {
        scanLogger?.let {
            val timestamp = getCurrentTime()
            // Both timestamps get the same value, so a session with no scans ends with its last
            // scan time equal to its start time.
            wmLoggerData = wmLoggerData?.copy(
                scanInitiateTimestamp = timestamp,
                lastScanTimestamp = timestamp
            )
            wmLoggerData?.let { data ->
                it.sessionStartEvent(
                    data,
                    "single_scan",
                    BarcodeUtils.getScanMode(scanMode),
                    getBatteryPercentage(context),
                    componentProvider?.getSdkType()?.name,
                    currentTimeInMills
                )
            }
        }
    }

    override fun onObservationStopped(barcodeCapture: BarcodeCapture) {
        // Clearing the cache lets a code already seen in a previous session pass on its first scan
        // in the next one.
        processedBarcodeCache?.clear()
        sendSessionEndEvent()
        super.onObservationStopped(barcodeCapture)
    }

    override fun setIsTorchOn(isTorchOn: Boolean) {
        mainScope.launch {
            camera?.let {
                belritraManager.setTorchStateToCamera(it, isTorchOn)
            }
        }
    }

    override fun setConfig(
        throttleInterval: Double,
        viewFinderType: String?,
        barcodeTypes: String?,
        scanArea: String?
    ) {
        // Every setting is changed first and applySettings runs last, so the capture takes them
        // all at once.
        mainScope.launch {

            belritraManager.setScanArea(scanArea)
            val viewFinderType = getViewType(viewFinderType)
            setUpDotView(viewFinderType)
            belritraManager.setViewFinderType(
                viewFinderType,
                barcodeCapture,
                dataCaptureView
            )
            // A value of 0.0 or below leaves the current throttle interval unchanged.
            if (throttleInterval > 0.0) {
                belritraManager.setThrottleInterval(throttleInterval)
            }
            belritraManager.setBarcodeTypes(barcodeTypes)
            barcodeCapture?.applySettings(belritraManager.getBarcodeCaptureSettings())
        }
    }

    private fun setUpDotView(viewFinderType: ViewFinder) {
        // Skips repeated calls with the same finder type so the dot's visibility is not set again.
        if (viewFinderType == lastKnownViewType) {
            return
        }
        // INVISIBLE, unlike GONE, keeps the dot's space in the layout.
        dotView?.visibility =
            if (viewFinderType == ViewFinder.AIMER) VISIBLE else INVISIBLE

        lastKnownViewType = viewFinderType
    }

    override fun setScanMode(mode: String?) {
        mainScope.launch {
            try {
                // A null mode leaves both the field and the manager unchanged.
                mode?.let {
                    scanMode = BarcodeUtils.getScanMode(it)
                    belritraManager.setPreferredScannerMode(scanMode)
                }
            } catch (e: Exception) {
                // If the mode cannot be parsed, the manager preference is cleared while the
                // scanMode field keeps its previous value.
                belritraManager.setPreferredScannerMode(null)
            }
        }
    }

    override fun setHapticConfig(config: HapticsFeedbackConfig?) {
        mainScope.launch {
            if (config != null) {
                belritraManager.setHapticsConfig(config)
            } else {
                belritraManager.setHapticsConfig(HapticsFeedbackConfig.getDefaultConfig())
            }
        }
    }

    override fun setScanActionType(actionType: String?) {
        // Any value other than "continuous", including null, selects single scanning.
        when (actionType) {
            "continuous" -> isContinuousScan = true
            "single" -> isContinuousScan = false
            else -> isContinuousScan = false
        }
    }

    override fun setScanState(enable: Boolean) {
        belritraManager.setScanState(enable)
        // Enabling resumes the camera and listener, then makes sure this capture is the attached
        // mode.
        if (enable) {
            onSingleScannerResumed()
            reInstantiateCaptureMode()
        } else {
            // While the activity is paused the camera is already OFF, and pausing here would move
            // it to STANDBY instead.
            if (!isActivityPaused) {
                onSingleScannerPaused()
            }
        }
    }

    private fun reInstantiateCaptureMode() {
        // Rebuilds the modes only when the manager reports a mode other than SINGLE_SCANNER.
        if (belritraManager.getCaptureMode() == CaptureMode.SINGLE_SCANNER) {
            return
        }
        dataCaptureContext?.let {
            it.removeAllModes()
            barcodeCapture?.let { barcodeCapture ->
                it.addMode(barcodeCapture)
            }
            belritraManager.setCaptureMode(CaptureMode.SINGLE_SCANNER)
        }

    }

    override fun setCameraType(isFrontCamera: Boolean) {
        val targetCameraPosition = belritraManager.getCameraPosition(isFrontCamera)
        // A switch starts only when a camera exists and is not already at the target position.
        if (camera != null && camera?.position != targetCameraPosition) {
            if (processingCameraSwitch.get()) return
            processingCameraSwitch.set(true)
            belritraManager.setCameraPosition(targetCameraPosition)
            camera?.let {
                // The flag is cleared whatever the outcome; if the switch fails, the old camera
                // reference is kept.
                belritraManager.switchCamera(scanLogger, wmLoggerData, it) { isSwitched ->
                    if (isSwitched == true) {
                        camera = belritraManager.getCameraInstance()
                    }
                    processingCameraSwitch.set(false)
                }
            }
        }
    }

    override fun onScannerResumed() {
        previewContainer?.visibility = VISIBLE
        onSingleScannerResumed()
        isActivityPaused = false
    }

    override fun onScannerPaused() {
        // The flag is set before stopping so that setScanState(false) does not move the OFF camera
        // to STANDBY while paused.
        isActivityPaused = true
        onSingleScannerStopped()
        previewContainer?.visibility = INVISIBLE
    }

    private fun sendSessionEndEvent() {
        // No end event is sent if either the logger or the logger data is missing; the start time
        // comes from the last session start.
        scanLogger?.let { logger ->
            wmLoggerData?.let { data ->
                logger.sessionEndEvent(
                    data.sessionId.toString(),
                    data.featureAppName,
                    getCurrentTime(),
                    data.correlationId,
                    "single_scan",
                    BarcodeUtils.getScanMode(scanMode),
                    data.scanInitiateTimestamp,
                    getBatteryPercentage(context),
                    componentProvider?.getSdkType()?.name
                )
            }
        }
    }

    override fun onDropView() {
        mainScope.launch {
            withContext(Dispatchers.Main) {
                camera?.let {
                    // The torch is turned off only when its desired state is ON, before the camera
                    // is moved to STANDBY.
                    if (it.desiredTorchState == TorchState.ON) {
                        belritraManager.setTorchStateToCamera(it, false)
                    }
                }
                onSingleScannerPaused()
            }
        }
    }

    override fun resetHapticsConfig() {
        mainScope.launch {
            // Passes null to the manager, whereas setHapticConfig replaces null with the default
            // config.
            belritraManager.setHapticsConfig(null)
        }
    }

    companion object {

    }
}
