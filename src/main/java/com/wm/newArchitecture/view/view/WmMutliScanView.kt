/*
 * A camera view for multi-barcode scanning built on WmScannerView: the three-argument constructor
 * stores the core and logger, then init inflates the layout, puts the core into MULTI_SCANNER
 * mode, adds the core's preview to the container and records the load time. All three config
 * methods ignore their input. Resume and pause pass to the core's camera, dropping the view only
 * pauses it, and releasing frees it.
 */
package com.wm.newArchitecture.view.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.view.base.WmScannerView
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils

class WmMutliScanView : WmScannerView {

    constructor(context: Context) : super(context){

    }

    /**
     * init reads the lateinit scannerCore, so it must be assigned before init is called.
     */
    constructor(context: Context, scannerCore: WmScannerCore, scanLogger : WmLogHelper) : this(context) {
        this.scannerCore = scannerCore
        this.scanLogger =  scanLogger
        init()
    }

    private var previewContainer : ConstraintLayout? = null

    fun init(){
        LayoutInflater.from(context).inflate(R.layout.layout_multi_scan,this)
        previewContainer = findViewById(R.id.preview_container)
        scannerCore.initialiseScanner(ScannerViewType.MULTI_SCANNER)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        previewContainer?.addView(
            scannerCore.createPreviewView(context, previewContainer as View),
            layoutParams
        )
        createScannerStartTime(BarcodeUtils.getCurrentTime())
    }

    override fun onScannerResumed() {
        scannerCore.resumeCamera()
    }

    override fun onScannerPaused() {
        scannerCore.pauseCamera()
    }

    override fun onDropView() {
        scannerCore.pauseCamera()
    }

    override fun releaseView() {
        scannerCore.releaseCamera()
    }

    override fun configureScannerConfig(scannerConfig: ScannerConfig?) {
    }

    override fun configureCameraConfig(cameraConfig: CameraConfig?) {
    }

    override fun configureOverlayConfig(overlayConfig: OverlayConfig?) {
    }

    /**
     * Does nothing, so a successful scan is still logged and passed to the
     * observeScannerCoreEvents callback, with no feedback from this view.
     */
    override fun onNewScanDataReceived() {

    }
}
