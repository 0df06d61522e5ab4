/*
 * Hosts a multi-barcode tracking camera preview and turns each tracking frame into overlays and
 * scan results. Subclasses must assign belritraManager, scanReceiver and overlayManager before
 * setUpDataCaptureContext, which builds the capture context, attaches the preview, registers this
 * view as the batch listener and turns the camera on. From then on, onSessionUpdated runs per
 * frame: it drops overlays for lost tracks, adds overlays and reports newly found barcodes, tracks
 * how long the camera has seen nothing, and lets the subclass resize overlays every fifth frame.
 * The other setters mostly forward settings to belritraManager; torch, config and haptics changes
 * are launched on the main coroutine scope.
 */
package com.wm.wmscanner.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchListener
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSession
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.MultiScanReceiver
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.core.MultiScannerManager
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.Icons
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ScannerUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class MultiScannerView(context: Context) : ScannerView(context), BarcodeBatchListener {

    companion object {
    }
    /**
     * Keeps the constructor context for the manager and receiver calls; nothing in this class
     * reassigns it.
     */
    private var context = context

    /**
     * Set only by setCameraIdleTimeout; while false, handleIdleCamera resets the timer on every
     * frame and never reports idle.
     */
    private var isCameraIdleDetectionEnabled = false
    /**
     * The SupervisorJob keeps one failed launch from cancelling the others started on this scope.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Start time of the current run of frames with no tracked barcodes; 0 together with
     * isCameraIdleTimerInitialized false means no run is being timed.
     */
    private var firstEmptyScan: Long = 0L
    private var isCameraIdleTimerInitialized = false

    // Barcode batch scanning properties
    private lateinit var barcodeBatch: BarcodeBatch
    protected var dataCaptureView: DataCaptureView? = null
    private var previewContainer: FrameLayout? = null
    private var dataCaptureContext: DataCaptureContext? = null

    protected lateinit var overlayManager: OverlayManager

    /**
     * With a rate of 5, frameCounter runs 1 to 5 and is reset to 0 on the update where it hits 5,
     * so overlays are resized on every fifth session update.
     */
    private val dynamicSizeRefreshRate = 5
    private var frameCounter = 0

    /**
     * Both are lateinit and used at once by setUpDataCaptureContext, so a subclass must assign
     * them first.
     */
    protected lateinit var belritraManager: MultiScannerManager
    protected lateinit var scanReceiver: MultiScanReceiver

    /**
     * Removing all modes before adding barcodeBatch leaves batch tracking as the only mode. The
     * preview is attached before initialiseOverlayListener and the control refresh, and the camera
     * is resumed last.
     */
    override fun setUpDataCaptureContext(licence: String) {
        val dataCaptureContext = belritraManager.createDataCaptureContext(licence)
        belritraManager.initializeAndSetupCamera(this.id, context, scanReceiver)
        dataCaptureContext.removeAllModes()

        barcodeBatch =  belritraManager.createBarcodeBatch(dataCaptureContext,this)
        dataCaptureContext.addMode(barcodeBatch)
        belritraManager.setCaptureMode(CaptureMode.MULTI_SCANNER)

        val getDataCaptureView = belritraManager.createPreviewView(context,dataCaptureContext )
        addViews(getDataCaptureView)
        dataCaptureView = getDataCaptureView
        initialiseOverlayListener()
        belritraManager.refreshControlVisibility(context, dataCaptureView)
        onMultiScannerResumed()
        // Stored only after setup, so reInstantiateCaptureMode does nothing until this has run.
        this.dataCaptureContext = dataCaptureContext

        // Without camera permission the camera just turned on is switched off again;
        // onRequestPermissionsResult with code 8888 resumes it.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            onMultiScannerStopped()
        }
    }

    /**
     * Like the other control setters, it refreshes visibility against dataCaptureView, which is
     * null before setup and after onDropView.
     */
    fun setIconsMap(iconsMap: Map<String, Icons>){
        belritraManager.setIconsMap(iconsMap)
        belritraManager.refreshControlVisibility(context, dataCaptureView)
    }

    fun setZoomControlVisible(zoomControlVisible: Boolean){
        belritraManager.setZoomControlVisible(zoomControlVisible)
        belritraManager.refreshControlVisibility(context, dataCaptureView)
    }

    /**
     * The preview fills preview_container; if that id is not in this view's layout, the preview is
     * not attached.
     */
    private fun addViews(dataCaptureView: DataCaptureView){
        previewContainer = findViewById(R.id.preview_container)
        previewContainer?.addView(
            dataCaptureView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    // Abstract methods
    abstract fun createAROverlayData(data: HashMap<*, *>)
    /**
     * Called once from setUpDataCaptureContext, after the preview is attached and before the
     * camera is resumed.
     */
    abstract fun initialiseOverlayListener()
    abstract fun createOverlayData(data: Map<*, *>, template: String?)
    /**
     * Receives every barcode tracked in the frame, not only new ones, on every fifth session
     * update.
     */
    abstract fun updateOverlaySize(data: Map<*, *>)
    abstract fun setOverlaysByBarcode(overlays: Map<String, String>)
    abstract fun setSingleScanMode(isSingleScan: Boolean)
    abstract fun setViewFinderAndScanArea(viewFinderType: String?, scanArea: String?)

    override fun onSessionUpdated(mode: BarcodeBatch,session: BarcodeBatchSession,data: FrameData) {
        // The removed track IDs are copied before anything else runs. Their overlays are dropped
        // on every frame, whether or not barcodes are also added.
        val removedScans = session.removedTrackedBarcodes.toList() // Get the removed scans
        // Runs before overlays change, but the idle callback is sent only after this frame's
        // overlays have been handled.
        val requireRestartCamera = handleIdleCamera(session)

        // When barcodes were added, the removal of lost tracks happens inside
        // handleAddedTrackedBarcodes, before the new overlays are created.
        if (session.addedTrackedBarcodes.isNotEmpty()) {
            handleAddedTrackedBarcodes(removedScans,session,data)
        } else {
            removedScans.forEach { trackID ->
                overlayManager.removeOverlay(trackID.toInt())
            }
        }

        if(requireRestartCamera){
            scanReceiver.cameraIdleDetected(context, id)
        }
        // Incremented before the check, so frames 1 to 4 skip resizing and frame 5 gives 5 % 5 ==
        // 0 and a resize.
        frameCounter++
        handleDynamicOverlaySizeCalculation(session)
    }

    /**
     * Example with detection on: the first empty frame at time T starts the timer, and later empty
     * frames keep T until ScannerUtils.isCameraIdle(T) becomes true. A frame with tracked barcodes
     * resets the timer. After idle is reported, the timer is not reset here, so each further empty
     * frame reports idle again until a frame has barcodes or setScanState(true) runs.
     */
    private fun handleIdleCamera(session: BarcodeBatchSession): Boolean{
        var isIdleDetected: Boolean = false
        if (session.trackedBarcodes.isEmpty() && isCameraIdleDetectionEnabled) {
            if (!isCameraIdleTimerInitialized) {
                isCameraIdleTimerInitialized = true
                firstEmptyScan = ScannerUtils.getCurrentTime()
            }
            isIdleDetected = firstEmptyScan > 0 && ScannerUtils.isCameraIdle(firstEmptyScan) && isCameraIdleTimerInitialized
        } else {
            resetIdleCamera()
        }
        return isIdleDetected
    }

    /**
     * Overlays for lost tracks are removed before new ones are added. A throw while adding
     * overlays or reporting goes to sendScannerError, and overlays already added stay in place.
     */
    private fun handleAddedTrackedBarcodes(removedScans: List<Int>, session: BarcodeBatchSession,frameData: FrameData) {
        val addedBarcodes = session.addedTrackedBarcodes

        // Handle removed barcode overlays
        removedScans.forEach { trackID ->
            overlayManager.removeOverlay(trackID.toInt())
        }

        try {
            createOverlayMap(addedBarcodes)
            belritraManager.setFeedbackEnabled(true)
            // The output carries the view id, the added barcodes' data and whether this view is
            // currently visible.
            scanReceiver.onMultiScanReceived(
                context,
                belritraManager.getScannerOutput(
                    id,
                    belritraManager.extractBarcodeData(addedBarcodes),
                    BarcodeUtils.isVisible(this)
                )
            )
        } catch (e: Exception) {
            sendScannerError(e)
        }
    }

    private fun handleDynamicOverlaySizeCalculation(session: BarcodeBatchSession){
        if (frameCounter % dynamicSizeRefreshRate == 0) {
            frameCounter = 0
            val trackedBarcodes = session.trackedBarcodes
            updateOverlaySize(trackedBarcodes)
        }
    }

    /**
     * Errors raised while building or sending the report are swallowed, so the catch blocks in
     * this class can call it without throwing again.
     */
    fun sendScannerError(exception: Exception) {
        try {
            scanReceiver.onScanError(
                context, belritraManager.getScannerError(
                    id, exception
                )
            )
        } catch (_: Exception){
            // Failures while reporting an error are ignored
        }
    }

    private fun createOverlayMap(addedData: List<TrackedBarcode>) {
        for (barcode in addedData) {
            overlayManager.addOverlayData(barcode)
        }
    }

    override fun setIsTorchOn(torchOn: Boolean) {
        // Launched on the main scope, so the torch changes after this method returns.
        mainScope.launch {
            belritraManager.setTorchStateToCamera(torchOn)
        }
    }

    fun setTorchControlVisible(torchControlVisible: Boolean){
        belritraManager.setTorchControlVisible(torchControlVisible)
        belritraManager.refreshControlVisibility(context, dataCaptureView)
    }

    /**
     * Turning scanning on clears the idle timer, so an old empty run cannot report idle at once,
     * and restores batch mode if another capture mode was set. Current barcodes are cleared in
     * both directions.
     */
    override fun setScanState(scanState: Boolean) {
        if (scanState) {
            resetIdleCamera()
            reInstantiateCaptureMode()
        }
        overlayManager.clearCurrentBarcodes()
        belritraManager.setScanningState(scanState, isActivityPaused, this)
    }

    private fun reInstantiateCaptureMode(){
        // Otherwise the modes are rebuilt around the same barcodeBatch created in setup.
        if(belritraManager.getCaptureMode() == CaptureMode.MULTI_SCANNER) return

        dataCaptureContext?.let {
            it.removeAllModes()
            it.addMode(barcodeBatch)
            belritraManager.setCaptureMode(CaptureMode.MULTI_SCANNER)
        }
    }

    fun setConfig(
        barcodeTypes: String?,
        exclusionList: List<String>,
        viewFinderType: String?,
        scanArea: String?,
    ) {
        // View finder and scan area are applied first, then barcode types, then the symbology
        // exclusions.
        mainScope.launch {
            setViewFinderAndScanArea(viewFinderType, scanArea)
            belritraManager.setBarcodeTypes(barcodeTypes)
            belritraManager.updateSymbology(exclusionList)
        }
    }

    fun setCameraIdleTimeout(cameraIdleTimeout: Int) {
        // Zero or a negative value only disables detection; the timeout stored in ScannerUtils
        // keeps its last positive value.
        if (cameraIdleTimeout > 0) {
            isCameraIdleDetectionEnabled = true
            ScannerUtils.setCameraIdleTimeout(cameraIdleTimeout)
        } else {
            isCameraIdleDetectionEnabled = false
        }
    }

    fun disableOverlay() {
        overlayManager.disableOverlay()
    }

    override fun onObservationStarted(barcodeTracking: BarcodeBatch) {
        // No need to handle
    }

    override fun onObservationStopped(barcodeTracking: BarcodeBatch) {
        // No need to handle
    }

    override fun setScanMode(scanMode: String?) {
        // Nothing to be done
    }

    override fun setCameraType(cameraType: Boolean) {
        // Nothing to be done
    }

    override fun setConfig(
        timeout: Double,
        scanType: String?,
        viewFinder: String?,
        mode: String?,
    ) {
        // Nothing to be done
    }

    override fun setScanActionType(scanActionType: String?) {
        // Nothing to be done
    }

    override fun setWMLogger(logger: WmScannerLogger?, app: String?, xApp: String?) {
        // Nothing to be done
    }

    /**
     * Failures during resume or pause are reported through sendScannerError rather than thrown to
     * the caller.
     */
    override fun onScannerResumed() {
        try {
            previewContainer?.visibility = VISIBLE
            onMultiScannerResumed()
        }catch (ignored: Exception){
            sendScannerError(ignored)
        }
    }

    override fun onScannerPaused() {
        try {
            // The camera is stopped before the preview is hidden.
            onMultiScannerStopped()
            previewContainer?.visibility = View.INVISIBLE
        }catch (ignored: Exception){
            sendScannerError(ignored)
        }
    }

    /**
     * Unlike onDropView, this leaves the preview attached and dataCaptureView set.
     */
    override fun releaseView() {
        onMultiScannerStopped()
        overlayManager.clearOverlays()
        belritraManager.clearResources()
    }

    override fun clearOverlays() {
        overlayManager.clearOverlays()
        overlayManager.clearCurrentBarcodes()
    }

    override fun isScanningEnabled(): Boolean{
        return belritraManager.isScanningEnabled()
    }

    /**
     * Other request codes leave the camera as it is.
     */
    override fun onRequestPermissionsResult(requestCode: Int) {
        // 8888 is the camera permission request code
        if (requestCode == 8888) {
            onMultiScannerResumed()
        }
    }

    /**
     * Camera ON plus tracking enabled for this listener; it is the inverse of
     * onMultiScannerStopped.
     */
    private fun onMultiScannerResumed() {
        belritraManager.setCameraState(FrameSourceState.ON)
        belritraManager.enableBarcodeTracking(this)
    }

    private fun onMultiScannerPaused() {
        belritraManager.setCameraState(FrameSourceState.STANDBY)
        belritraManager.disableBarcodeTracking(this)
    }

    /**
     * Current barcodes are cleared first, so no stale entries remain when scanning starts again.
     */
    private fun onMultiScannerStopped() {
        overlayManager.clearCurrentBarcodes()
        belritraManager.setCameraState(FrameSourceState.OFF)
        belritraManager.disableBarcodeTracking(this)
    }

    private fun resetIdleCamera() {
        firstEmptyScan = 0
        isCameraIdleTimerInitialized = false
    }

    /**
     * Like the overlay setters below, it reports failures as scanner errors instead of throwing.
     */
    fun setSymbologyList(symbologyList: List<String>){
        try {
            belritraManager.enableSymbologies(symbologyList)
        }catch (e: Exception){
            sendScannerError(e)
        }
    }

    fun setOverlayDimension(overlayDimension: PickViewDimension) {
        try {
            overlayManager.setOverlayDimension(overlayDimension)
        }catch (e: Exception){
            sendScannerError(e)
        }
    }

    fun setOverlayPresets(overlayPresets: Map<String, OverlayConfig>) {
        try {
            overlayManager.setOverlayPresets(overlayPresets)
        }catch (e: Exception){
            sendScannerError(e)
        }
    }

    override fun onDropView() {
        ((dataCaptureView?.parent) as? ViewGroup)?.removeView(dataCaptureView)
        dataCaptureView = null
        onMultiScannerStopped()
        belritraManager.clearResources()
        overlayManager.clearOverlays()
    }

    override fun setHapticConfig(nativeConfig: HapticsFeedbackConfig?) {
        mainScope.launch {
            // A null config falls back to the default config, whereas resetHapticsConfig passes
            // null straight to the manager.
            if(nativeConfig != null) {
                belritraManager.setHapticsConfig(nativeConfig)
            }else{
                belritraManager.setHapticsConfig(HapticsFeedbackConfig.getDefaultConfig())
            }
        }
    }

    override fun resetHapticsConfig() {
        mainScope.launch {
            belritraManager.setHapticsConfig(null)
        }
    }

}
