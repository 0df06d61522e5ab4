package com.wm.newArchitecture.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScannerConfig
import com.wm.newArchitecture.model.SingleScanCameraConfig
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.view.base.WmScannerView
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.view.DotView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A concrete implementation of WmScannerView designed for continuous scanning.
 * Handles UI initialization, scanner configurations, lifecycle, and scan feedback.
 *
 * Usage:
 * Initialize by passing a WmScannerCore instance and create a logger
 *
 * Example:
 * ```
 * val continuousScanner = WmContinuousScannerView(context, wmScannerCoreContinuous, wmlogger)
 *```
 *
 */
open class WmContinuousScannerView : WmScannerView {
    /**
     * Read by configureCameraConfig only once a config has been stored.
     */
    private lateinit var cameraConfig: SingleScanCameraConfig
    private var dotView : DotView ? = null
    private var previewContainer : FrameLayout ? = null
    private var feedbackFlashView : View ? = null
    private var flashFlashViewJob : Job ? = null
    protected var textView : TextView ? = null
    /**
     * SupervisorJob keeps one failed flash coroutine from cancelling the scope; the scope itself
     * is never cancelled here.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Leaves scannerCore and scanLogger unset and does not inflate the layout; use the
     * three-argument constructor for a working view.
     */
    constructor(context: Context) : super(context){

    }

    /**
     * Creates a fresh WmContinuousScannerView instance with the provided scanning core and logger.
     *
     * @param context The Android context used to access system resources.
     * @param scannerCore The core scanning engine responsible for barcode/QR scanning operations.
     * @param scanLogger A helper instance for logging scanner events.
     */
    constructor(context: Context,scannerCore: WmScannerCore, scanLogger: WmLogHelper) : this(context) {
        this.scannerCore = scannerCore
        this.scanLogger =  scanLogger
        // Runs after the core is assigned, because init calls into scannerCore.
        init()
    }

    /**
     * Initializes the view components, views, and scanner interactions.
     */
    fun init(){
        LayoutInflater.from(context).inflate(R.layout.layout_continous_scanner,this)
        previewContainer = findViewById(R.id.preview_container)
        dotView = findViewById(R.id.dot_view)
        feedbackFlashView = findViewById(R.id.view_flash_feedback)
        // Initialised before the preview view is requested from the core.
        scannerCore.initialiseScanner(ScannerViewType.CONTINUOUS_SCANNER)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // The cast throws if the container id is missing from the layout.
        val previewView = scannerCore.createPreviewView(context, previewContainer as View)
        // A null preview leaves the container empty instead of failing addView.
        if (previewView != null) {
            previewContainer?.addView(previewView, layoutParams)
        }
        // Recorded after the preview is attached, so the load time includes inflation and core
        // setup.
        createScannerStartTime(BarcodeUtils.getCurrentTime())
    }

    override fun onScannerResumed() {
        scannerCore.resumeCamera()
    }

    override fun onScannerPaused() {
        scannerCore.pauseCamera()
    }

    override fun releaseView() {
        scannerCore.releaseCamera()
        cleanUpResources()
    }

    override fun onDropView() {
        scannerCore.releaseCamera()
        cleanUpResources()
    }

    /***
     * Hands a single-scan scanner configuration on to the core; other configs are not for this view.
     */
    override fun configureScannerConfig(scannerConfig: ScannerConfig?) {
        (scannerConfig as? SingleScannerConfig)?.let { scannerCore.applySingleScanScannerConfig(it) }
    }

    override fun configureCameraConfig(cameraConfig: CameraConfig?) {
        // A null config or null conversion keeps the previously stored config.
        cameraConfig?.toSingleScanConfig()?.let {
            this.cameraConfig = it
        }
        // Skipped if no non-null camera config has ever been stored.
        if (this::cameraConfig.isInitialized) {
            scannerCore.applySingleScanCameraConfig(this.cameraConfig)
        }
    }

    override fun configureOverlayConfig(overlayConfig: OverlayConfig?) {
        // A null overlay leaves the core's current overlay untouched.
        overlayConfig?.let {
            scannerCore.applySingleScanOverlayConfig(it)
        }
    }


    private fun showFeedbackFlash(){
        // Cancelling the previous flash restarts the 300 ms window on rapid scans, so one stale
        // job cannot hide a newer flash early.
        flashFlashViewJob?.cancel()
        flashFlashViewJob = mainScope.launch {
            feedbackFlashView?.visibility = VISIBLE
            delay(300)
            // Skipped if the job is cancelled during the delay, which can leave the flash view
            // visible.
            feedbackFlashView?.visibility = GONE
        }

    }

    override fun onNewScanDataReceived() {
        showFeedbackFlash()
    }

    private fun cleanUpResources(){
        // Only the flash job is cancelled; mainScope stays active.
        flashFlashViewJob?.cancel()
    }
}
