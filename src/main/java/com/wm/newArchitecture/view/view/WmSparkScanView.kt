/*
 * Hosts a spark-mode camera preview. It inflates a layout, initialises the scanner core for that
 * mode and places the core's preview view inside a container. Lifecycle callbacks map directly
 * onto core camera calls, and dropping the view pauses rather than releases. Scanner and camera
 * configs reach the core only in their single-scan forms. Overlay configs and new scan data are
 * ignored.
 */
package com.wm.newArchitecture.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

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

class WmSparkScanView(context: Context)  : WmScannerView(context){
    private lateinit var previewContainer: ConstraintLayout
    private lateinit var cameraConfig: SingleScanCameraConfig

    /**
     * init reads scannerCore, so both fields must be assigned before it runs; the one-argument
     * constructor alone never calls init.
     */
    constructor(context: Context, scannerCore: WmScannerCore,  scanLogger: WmLogHelper) : this(context) {
     this.scannerCore = scannerCore
        this.scanLogger = scanLogger
        init()
    }
    fun init() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_spark_scan, this)
        previewContainer = view.requireViewById(R.id.preview_container)
        // The core is set to spark mode before createPreviewView is asked of it below.
        scannerCore.initialiseScanner(ScannerViewType.SPARK_SCANNER)
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val previewView = scannerCore.createPreviewView(previewContainer.context, previewContainer)
        // If the core returns no preview view, the container stays empty and no error is raised.
        previewView?.let {  view ->
            previewContainer.addView(view, params)
        }

        // The start time is recorded only after the preview has been attached.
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
    }

    override fun onDropView() {
        scannerCore.pauseCamera()
    }

    /**
     * A null config or any other config type fails the safe cast and is dropped without effect.
     */
    override fun configureScannerConfig(config: ScannerConfig?) {
        (config as? SingleScannerConfig)?.let { scannerCore.applySingleScanScannerConfig(it) }
    }

    override fun configureCameraConfig(config: CameraConfig?) {
        // A null config or a failed conversion keeps the previously stored camera config, so the
        // call below is skipped until a config has been set at least once.
        config?.toSingleScanConfig()?.let {
            cameraConfig = it
        }
        if (::cameraConfig.isInitialized) scannerCore.applySingleScanCameraConfig(cameraConfig)
    }


    /**
     * Overlay settings have no effect on this view.
     */
    override fun configureOverlayConfig(config: OverlayConfig?) {
    }

    /**
     * Unlike the single scanner view, new data does not pause the camera here.
     */
    override fun onNewScanDataReceived() {
    }


}
