/*
 * Hosts a barcode-pick camera preview inside a FrameLayout and relays pick-session events to an
 * ArucoScanReceiver. The three-argument constructor inflates the layout and registers this view as
 * the manager's pick provider listener. setUpDataCaptureContext must run before any pick is built,
 * because createPick reads the lateinit dataCaptureContext. The manager's resume and pause
 * callbacks build or reuse the pick mode and view and switch the camera, while setScanState
 * rebuilds both when the capture mode has moved off barcode pick. Scanned, picked and unpicked
 * items go out as ScannerOutput, and most entry points report exceptions through sendScannerError
 * instead of throwing.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionCallback
import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionListener
import com.belritra.datacapture.barcode.pick.capture.BarcodePickListener
import com.belritra.datacapture.barcode.pick.capture.BarcodePickSession
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.ui.BarcodePickView
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleRequest
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewUiListener
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.FrameSourceState
import com.wm.ArucoScanReceiver
import com.wm.PickProviderListener
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.core.ArucoScannerManager
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.ArucoClusterConfig
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.model.ProductToPick
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput
import com.wm.wmscanner.modes.ArucoPickStates
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.ScannerUtils
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * ArucoScannerView class contains the following functionalities
 * Initialization of Pick view
 * Enabling the barcode pick capture mode
 * Managing lifecycle of Pick View.
 */
class ArucoScannerView: ScannerView, BarcodePickActionListener, BarcodePickViewUiListener,
    BarcodePickListener, PickProviderListener {

    /**
     * Container that the pick view is placed in and later removed from; stays null until init
     * finds it in the inflated layout.
     */
    private var previewContainer: FrameLayout? = null
    /**
     * Assigned only by the three-argument constructor, before init runs, because init already
     * calls into the manager.
     */
    private lateinit var belritraManager: ArucoScannerManager
    private lateinit var arucoScanReceiver: ArucoScanReceiver
    private var barcodePickView: BarcodePickView? = null
    /**
     * Assigned in setUpDataCaptureContext; reInstantiateCaptureMode checks isInitialized before
     * rebuilding, while createPick assumes it is already set.
     */
    private lateinit var dataCaptureContext: DataCaptureContext
    private var barcodePick: BarcodePick? = null
    /**
     * Each scope has its own SupervisorJob, so a failed coroutine does not cancel the others in
     * that scope; the main scope is used for the torch, the IO scope for session updates.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    constructor(context: Context):super(context)
    /**
     * The fields must be set before init, since init hands this view to the manager as its pick
     * provider listener.
     */
    constructor(context: Context, scanReceiver: ArucoScanReceiver, belritraManager: ArucoScannerManager): this(context) {
        this.belritraManager = belritraManager
        arucoScanReceiver = scanReceiver
        init()
    }

    //Initialization of pick view
    fun init(){
        // Inflating with this view as the root attaches the layout's children here, which lets
        // findViewById resolve the preview container.
        LayoutInflater.from(context).inflate(R.layout.layout_aruco_scanner, this)
        previewContainer = findViewById(R.id.preview_container)
        belritraManager.setPickProviderListener(this)
    }

    //Setup DataCaptureContext
    override fun setUpDataCaptureContext(licence: String) {
        // The mode is recorded before the context is created, so getCaptureMode reports barcode
        // pick once setup finishes.
        belritraManager.setCaptureMode(CaptureMode.BARCODE_PICK)
        dataCaptureContext = belritraManager.createDataCaptureContext(licence)
    }

    //Recreate pick view
    private fun recreatePick() {
        // The old view is frozen and torn down, then createPick(true) forces a fresh pick mode and
        // view, and the new view is resumed.
        barcodePickView?.freeze()
        destroyPick()
        createPick(true)
        barcodePickView?.onResume()
    }

    //Switching back to the barcode pick capture mode
    private fun reInstantiateCaptureMode() {
        // Already in barcode pick mode, so the current view is kept instead of being rebuilt.
        if (belritraManager.getCaptureMode() == CaptureMode.BARCODE_PICK) {
            return
        }

        // Without a context nothing can be rebuilt, and the mode is left unchanged so that a later
        // call tries again.
        if (::dataCaptureContext.isInitialized) {
            recreatePick()
            belritraManager.setCaptureMode(CaptureMode.BARCODE_PICK)
        }
    }

    //Method to create pick view
    private fun createPick(recreate: Boolean) {

        // When rebuilding, all modes are cleared from the context so that only the new pick mode
        // stays attached; otherwise an existing pick is reused.
        if(recreate || barcodePick == null) {
            dataCaptureContext.removeAllModes()
            barcodePick = belritraManager.createBarcodePick(dataCaptureContext)
        }
        // Listeners are added on every call because onScannerPaused removes them and
        // onScannerResumed comes back through here with recreate set to false.
        barcodePick?.addListener(this)

        if (recreate || barcodePickView == null) {
            // Camera setup runs only when a new view is built, not when an existing view is
            // reused.
            barcodePickView = belritraManager.createBarcodePickView(dataCaptureContext, previewContainer, barcodePick)
            belritraManager.initializeAndSetupCamera(id,context, arucoScanReceiver)
        }
        barcodePickView?.addActionListener(this)
        barcodePickView?.setUiListener(this)

        // Without camera permission the view stays paused; onRequestPermissionsResult starts it
        // once this view's request code comes back.
        if (!ScannerUtils.hasCameraPermission(context)) {
            barcodePickView?.onPause()
        } else {
            barcodePickView?.start()
        }
    }

    //Method to destroy pick view and remove it from container
    private fun destroyPick() {
        // Listeners are detached only when a view exists; the pick listener is removed inside the
        // same block.
        barcodePickView?.let {
            it.onPause()
            it.onDestroy()
            barcodePick?.removeListener(this)
            it.removeActionListener(this)
        }
        previewContainer?.removeView(barcodePickView)
    }

    //invoked to start and stop scanning
    override fun setScanState(enabled: Boolean) {
        if (enabled) {
            reInstantiateCaptureMode()
        }
        // The scanning state is applied only once a view exists, using the base class's
        // isActivityPaused flag.
        barcodePickView?.let {
            belritraManager.setScanningState(enabled, isActivityPaused, it)
        }
    }

    override fun onSessionUpdated(barcodePick: BarcodePick, session: BarcodePickSession) {
        // Runs on the IO dispatcher, so the receiver is called off the main thread.
        ioScope.launch {
            // Updates that add no items send nothing to the receiver.
            if (session.addedItems.isEmpty()) return@launch

            val items = session.addedItems
            try {
                arucoScanReceiver.onArucoScanReceived(context, ScannerOutput(
                    id = id,
                    payloadDataList = belritraManager.getBarcodeData(items),
                    isViewVisible = BarcodeUtils.isVisible(this@ArucoScannerView)
                ))
            } catch (e: Exception) {
                sendScannerError(e)
            }
        }
    }

    private fun sendScannerError(e: Exception){
        // The code is the exception's simple class name, for example "IllegalStateException"; the
        // description is null when the exception has no message.
        arucoScanReceiver.onScanError(context, ScannerError(
            id = id,
            code = e.javaClass.simpleName,
            description = e.localizedMessage
        ))
    }

    override fun onPick(itemData: String, callback: BarcodePickActionCallback) {
        try{
            // A new overlay view is built for each pick. "#%08X" prints the color int as eight hex
            // digits in ARGB order, so 0xFF000000 becomes "#FF000000".
            belritraManager.pickItemAsync(ArucoOverlayView(context, belritraManager.getDefaultColor()), itemData, callback, String.format(
                "#%08X", context.getColor(ConfigUtils.getColorBlack()))
            )
            // The receiver is notified as soon as pickItemAsync returns, along with the state the
            // manager now holds for this item.
            arucoScanReceiver.onItemPicked(context, ScannerOutput(
                id = id,
                payloadDataList = belritraManager.getSingleBarcodeData(itemData),
                isViewVisible = BarcodeUtils.isVisible(this),
                barcodePickState = belritraManager.getBarcodeState(itemData)
            ))
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    override fun onUnpick(itemData: String, callback: BarcodePickActionCallback) {
        try{
            // Unpicking goes through the same pickItemAsync call as picking; only the receiver
            // callback differs.
            belritraManager.pickItemAsync(ArucoOverlayView(context, belritraManager.getDefaultColor()), itemData, callback, String.format(
                "#%08X", context.getColor(ConfigUtils.getColorBlack()))
            )
            arucoScanReceiver.onItemUnPicked(context, ScannerOutput(
                id = id,
                payloadDataList = belritraManager.getSingleBarcodeData(itemData),
                isViewVisible = BarcodeUtils.isVisible(this),
                barcodePickState = belritraManager.getBarcodeState(itemData)
            ))
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    /**
     * The finish button has no effect here.
     */
    override fun onFinishButtonTapped(view: BarcodePickView) {}

    override fun onScannerResumed() {
        try{
            // Passing false reuses the existing pick and view and builds them only if they are
            // missing.
            createPick(false)
            barcodePickView?.onResume()
            belritraManager.setCameraState(FrameSourceState.ON)
        }catch (e: Exception){
            sendScannerError(e)
        }
    }

    override fun onScannerPaused() {
        try{
            // Listeners are detached before pausing so that no session or action events arrive
            // while the camera is off.
            removePickViewListener()
            barcodePickView?.onPause()
            belritraManager.setCameraState(FrameSourceState.OFF)
        }catch (e: Exception){
            sendScannerError(e)
        }
    }

    private fun removePickViewListener() {
        barcodePickView?.let {
            it.removeActionListener(this)
            it.setUiListener(null)
        }
        barcodePick?.removeListener(this)
    }

    override fun isScanningEnabled(): Boolean {
        return belritraManager.isScanningEnabled
    }

    override fun releaseView() {
        // Detaches listeners and clears the manager's scanned barcodes before destroying the view.
        removePickViewListener()
        belritraManager.clearScannedBarcodes()
        barcodePickView?.onDestroy()
    }

    override fun clearOverlays() {}

    override fun onRequestPermissionsResult(requestCode: Int) {
        // Only results carrying this view's request code start the view.
        if (requestCode == scanner_permission_request) {
            barcodePickView?.start()
        }
    }

    //Invoked when dropping the component
    override fun onDropView() {
        // The camera goes to standby before the view is released.
        belritraManager.setCameraState(FrameSourceState.STANDBY)
        releaseView()
    }

    override fun setIsTorchOn(isOn: Boolean) {
        // The torch change is posted to the main thread whatever thread calls this method.
        mainScope.launch {
            belritraManager.setTorchState(isOn)
        }
    }

    /**
     * This view ignores these configuration setters.
     */
    override fun setConfig(mtoConfig: Double, type: String?, subType: String?, rotation: String?) {}

    override fun setCameraType(defaultCameraType: Boolean) {}

    override fun setScanMode(mode: String?) {}

    override fun setWMLogger(logger: WmScannerLogger?, subType: String?, subSubType: String?){}

    override fun setHapticConfig(config: HapticsFeedbackConfig?) {}

    override fun resetHapticsConfig() {}

    override fun setScanActionType(actionType: String?) {}

    /**
     * Errors from the manager are sent to the receiver instead of being thrown.
     */
    fun setSymbologyList(symbologyList: List<String>){
        try{
            belritraManager.enableSymbologies(symbologyList)
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    fun setOverlayConfig(pickColorList: List<Pair<ArucoOverlayConfig, BarcodePickState>>){
        try{
            belritraManager.createOverlayIcon(pickColorList)
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    fun createArucoClusterSettings(arucoCluster: List<ArucoClusterConfig>){
        try {
            belritraManager.updateArucoClusterSettings(arucoCluster)
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    /**
     * The view is restarted first; a null identifier only restarts it and confirms nothing.
     */
    fun confirmItemPicked(confirm: Boolean, identifier: String?){
        try {
            barcodePickView?.start()
            identifier?.let {
                belritraManager.confirmItemPicked(ArucoOverlayView(context,belritraManager.getDefaultColor()), confirm, it)
            }
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    /**
     * Unlike the other setters, this one has no try block, so exceptions reach the caller.
     */
    fun setProductToPick(productToPick: Map<String, ProductToPick?>){
        belritraManager.setProductToPick(productToPick)
    }

    fun setIntermediateStateConfig(pickColorList: List<Pair<ArucoOverlayConfig, ArucoPickStates>>) {
        try{
            belritraManager.saveIntermediateStateConfig(pickColorList)
        } catch (e: Exception){
            sendScannerError(e)
        }
    }

    override fun onStyleForRequestReceived(
        request: BarcodePickViewHighlightStyleRequest,
        callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback
    ) {
        // A fresh overlay view is built for each highlight style request and passed to the manager
        // along with the callback.
        belritraManager.onStyleForRequestReceived(ArucoOverlayView(context,belritraManager.getDefaultColor()), request, callback)
    }

    fun setIconList(iconMap: HashMap<String, IconConfig>) {
        belritraManager.setIconList(iconMap)
    }

    fun setOverlayDimension(overlayDimension: PickViewDimension){
        belritraManager.setOverlayDimension(overlayDimension)
    }

    /**
     * Observation start and stop events are ignored.
     */
    override fun onObservationStarted(barcodePick: BarcodePick) {}

    override fun onObservationStopped(barcodePick: BarcodePick) {}

    companion object {
        //Request code used when asking for the camera permission
        private const val scanner_permission_request = 8888
    }
}
