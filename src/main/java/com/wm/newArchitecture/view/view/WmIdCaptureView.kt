/*
 * A camera view for ID capture built on WmScannerView: the three-argument constructor stores the
 * core and logger, then init inflates the layout, puts the core into ID_SCANNER mode, adds the
 * core's preview to the container and records the load time. Only an IdCaptureConfig reaches the
 * core; camera and overlay configs are dropped. Resume and pause pass straight to the core's
 * camera, dropping the view only pauses it, and releasing frees it.
 */
package com.wm.newArchitecture.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.IdCaptureConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.view.base.WmScannerView
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils

class WmIdCaptureView : WmScannerView {

    constructor(context: Context) : super(context){

    }

    /**
     * Both fields must be set before init runs, because init reads the lateinit scannerCore, which
     * throws UninitializedPropertyAccessException while unset.
     */
    constructor(context: Context, scannerCore: WmScannerCore, scanLogger: WmLogHelper) : this(context) {
        this.scannerCore = scannerCore
        this.scanLogger =  scanLogger
        init()
    }

    /**
     * This null initializer runs before any secondary constructor body, so the container that init
     * finds is not overwritten.
     */
    private var previewContainer : ConstraintLayout? = null

    fun init(){
        LayoutInflater.from(context).inflate(R.layout.layout_idcapture,this)
        previewContainer = findViewById(R.id.preview_container)
        scannerCore.initialiseScanner(ScannerViewType.ID_SCANNER)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        previewContainer?.addView(
            scannerCore.createPreviewView(context, previewContainer as View),
            layoutParams
        )
        // Replaces the load time taken when the view was built; initScanner later reports it in
        // the session start event.
        createScannerStartTime(BarcodeUtils.getCurrentTime())
    }

    override fun configureCameraConfig(cameraConfig: CameraConfig?) {
    }

    override fun configureOverlayConfig(overlayConfig: OverlayConfig?) {
    }

    // Hands an ID capture configuration on to the core; other configs are not for this view.
    override fun configureScannerConfig(scannerConfig: ScannerConfig?) {
        (scannerConfig as? IdCaptureConfig)?.let { scannerCore.applyIDCaptureConfig(it) }
    }

    override fun onNewScanDataReceived() {

    }

    override fun onScannerResumed() {
       scannerCore.resumeCamera()
    }

    override fun onScannerPaused() {
        scannerCore.pauseCamera()
    }

    /**
     * Reached from onDropScannerView before the session end is logged; the camera is paused here,
     * not released.
     */
    override fun onDropView() {
        scannerCore.pauseCamera()
    }

    override fun releaseView() {
        scannerCore.releaseCamera()
    }
}
