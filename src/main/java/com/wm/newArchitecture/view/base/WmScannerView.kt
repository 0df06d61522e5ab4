package com.wm.newArchitecture.view.base

import android.content.Context
import android.widget.FrameLayout

import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.interactor.ScannerEvent
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.utils.ScannerUtils
import com.wm.wmscanner.util.BarcodeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/***
 * Encapsulates and manages all scanning operations, scanner configuration, lifecycle, event
 * observation, and analytics within a single, unified component.
 *
 * You can create a custom scanner view by extending WmScannerView and adding inside FrameLayout.
 *
 * @constructor Creates a fresh WmScannerView instance.
 */
abstract class WmScannerView(context : Context) : FrameLayout(context) {
    /**
     * Must be assigned before any call that reaches the core, or access throws
     * UninitializedPropertyAccessException; subclasses set it in their secondary constructor.
     */
    protected lateinit var scannerCore : WmScannerCore
    private var scannerEventsJob : Job? = null
    /**
     * Captured when the instance is constructed, so it marks object creation rather than scanner
     * readiness.
     */
    private val initTimeInMillis : Long = ScannerUtils.getCurrentTime()
    /**
     * Defaults to construction time until createScannerStartTime overwrites it; initScanner
     * reports whichever value is current.
     */
    private var loadTime : Long = ScannerUtils.getCurrentTime()
    protected var scanLogger : WmLogHelper? = null
    private var scannerViewType : ScannerViewType ? = null

    /***
     * Configures the optional scanner configuration based on new specs objects
     *
     * @param scannerConfig Scanner libraries configuration
     */
    abstract fun configureScannerConfig(scannerConfig:ScannerConfig?)

    /***
     * Configures the optional camera configuration based on new specs objects
     *
     * @param cameraConfig Camera Libraries Configuration
     */
    abstract fun configureCameraConfig(cameraConfig:CameraConfig?)

    /***
     * Configures the optional overlay configuration based on new specs objects
     *
     * @param overlayConfig Scanner's Overlay Configuration
     */
    abstract fun configureOverlayConfig(overlayConfig:OverlayConfig?)

    /**
     * Called when a new barcode is successfully scanned.
     *
     * Can be used to trigger UI feedback or logging.
     */
    abstract fun onNewScanDataReceived()

    /***
     * Function to observe and collect all the  scans or errors emitted by scanner library
     */

    fun observeScannerCoreEvents(onEvent : (ScannerEvent)->Unit){
        // Each call starts a new collector on the main thread and overwrites the stored job, so an
        // earlier collector keeps running and can no longer be cancelled.
        scannerEventsJob = CoroutineScope(Dispatchers.Main).launch {
            scannerCore.scannerEvents.collect {
                // Only success and failure events are logged; every event, including other kinds,
                // still reaches onEvent below.
                if(it is ScannerEvent.ScanSuccess){
                    // Subclass feedback runs before logging, so a slow logger does not delay the
                    // UI response.
                    onNewScanDataReceived()
                    scanLogger?.sendScannerEvent(
                        BarcodeUtils.getCurrentTime(),
                        it.barcodeScannedTime,
                        it.type,
                        it.value,
                        BarcodeUtils.getSDKType(ScannerUtils.getSdkType().toString()).name
                    )
                }else if(it is ScannerEvent.ScanFailure){
                    scanLogger?.sendScannerErrorEvent(
                        it.code,
                        it.description,
                        BarcodeUtils.getSDKType(ScannerUtils.getSdkType().toString()).name
                    )
                }

                // Runs after logging, on the main thread, once per emitted event.
                onEvent.invoke(it)
            }
        }
    }

    private fun stopObservingScannerCore(){
        // A null job means observation never started, so this does nothing.
        scannerEventsJob?.cancel()
    }

    /**
     * Called when the scanner view is being dropped.
     */
    abstract fun onDropView()

    /**
     * Stops observing scanner events, drops the view, ends the session and clears logger resources.
     */
    fun onDropScannerView(){
        // Collection stops first so no event reaches onNewScanDataReceived while the subclass
        // tears its view down.
        stopObservingScannerCore()
        onDropView()
        // Logged before the logger clears its resources, which would otherwise drop this end
        // event.
        scannerSessionEnded()
        scanLogger?.clearResources()
    }

    /**
     * Called to clean up scanner-related resources and release the view completely.
     */
    abstract fun releaseView()

    /**
     * Stops observing scanner events and releases the scanner view
     */
    fun releaseScannerView(){
        // Unlike onDropScannerView, this neither logs a session end nor clears the logger.
        stopObservingScannerCore()
        releaseView()
    }

    /**
     * Called when the scanner view and session is resumed or foregrounded.
     */
    abstract fun onScannerResumed()

    /**
     * Called when the scanner view or session is paused or is to be paused.
     */
    abstract fun onScannerPaused()


    /**
     * Notifies the scanner core that the view was attached to the window
     */
    fun onScannerAttachedToWindow(){
        // Requires scannerCore to be set; a view built with the one-argument constructor throws
        // here.
        scannerCore.onScannerAttachedToWindow()
    }

    /**
     * Notifies the scanner core that the view was detached from the window
     */

    fun onScannerDetachedFromWindow(){
        scannerCore.onScannerDetachedFromWindow()
    }

    /**
     * Stores the scanner view type and logs the session start event.
     */
    open fun initScanner(scannerViewType : ScannerViewType){
        // Stored so scannerSessionEnded can report it; until this runs the end event carries a
        // null type.
        this.scannerViewType = scannerViewType
        scanLogger?.sessionStartEvent(
            scannerViewType.name,
            ScannerUtils.getBatteryPercentage(context),
            BarcodeUtils.getSDKType(ScannerUtils.getSdkType().toString()).name,
            initTimeInMillis,
            loadTime
        )
    }

    /**
     * Stores the scanner load time that is reported with the session start event.
     *
     * @param time Epoch milliseconds marking scanner initialization
     */

    open fun createScannerStartTime(time : Long){
        // Only affects a session start logged after this call.
        loadTime = time
    }

    /**
     * Logs the end of the active scanner session with current timestamp and battery status.
     */
    open fun scannerSessionEnded(){
        // The view type may be null if initScanner was never called.
        scanLogger?.sessionEndEvent(
            ScannerUtils.getCurrentTime(),
            scannerViewType?.name,
            ScannerUtils.getBatteryPercentage(context),
            BarcodeUtils.getSDKType(ScannerUtils.getSdkType().toString()).name
        )
    }

}
