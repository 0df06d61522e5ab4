/*
 * Runs one Belritra scanning mode behind the WmScannerCore interface. initialiseScanner picks the
 * mode's WmBelritraAPI by scanner type, takes the shared DataCaptureContext from
 * WmScannerModuleImpl, sets up a world-facing camera as its frame source, and then hands the mode
 * its config and this object as listener. The preview, overlay, pause, resume and config calls are
 * passed on to that mode, and pause, resume and release also go to the camera wrapper. Scan
 * results and errors come back through ScannerCoreInteractor and go on to processScannedBarcodes
 * and emitScanFailure. initialiseScanner must succeed before any other call, since belritraModule
 * is lateinit.
 */
package com.wm.newArchitecture.sdk.belritra

import android.content.Context
import android.view.View

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState
import com.wm.newArchitecture.bridge.WmScannerModuleImpl
import com.wm.newArchitecture.config.WmCameraConfig
import com.wm.newArchitecture.config.WmOverlayConfig
import com.wm.newArchitecture.config.WmScannerConfig
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.interactor.ScannerCoreInteractor
import com.wm.newArchitecture.model.IdCaptureConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.model.SingleScanCameraConfig
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.modes.BelritraAPIProvider
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils

/**
 * Scanner core that drives one Belritra mode, chosen by ScannerViewType, over a shared
 * DataCaptureContext and camera, and forwards scan results and errors up to WmScannerCore.
 */
class WmBelritraCore(
    cameraConfig: WmCameraConfig,
    overlayConfig: WmOverlayConfig,
    scannerConfig: WmScannerConfig
) : WmScannerCore(cameraConfig, overlayConfig, scannerConfig), ScannerCoreInteractor {
    /**
     * Set only in initialiseScanner and not read again in this class.
     */
    private lateinit var scannerType: ScannerViewType
    /**
     * Set only by the initializeAndSetupCamera callbacks. It is null before setup and after
     * releaseCamera, and then the lifecycle methods skip their camera step.
     */
    private var camera: Camera? = null

    /**
     * Not assigned in this class, yet resume, pause, release and a camera switch use it. It must
     * be set before any of them runs while camera is non-null.
     */
    lateinit var belritraCamera: WmBelritraCamera

    /**
     * Null when WmScannerModuleImpl holds no context instance or after clearResources, and
     * createPreviewView then passes null to the mode.
     */
    private var dataCaptureContext: DataCaptureContext? = null

    private lateinit var belritraModule: WmBelritraAPI

    /**
     * Any exception from the steps below is caught and reported through emitScanFailure, and the
     * method returns false. A throwable with no message is reported as the text "null", because of
     * message.toString().
     */
    override fun initialiseScanner(scannerType: ScannerViewType): Boolean {
        return runCatching {
            this.scannerType = scannerType
            // belritraModule has to be assigned before the inject and setup calls below, because
            // each of them reads it or relies on it.
            belritraModule = BelritraAPIProvider.createScannerAPI(scannerType).getScanner()
            WmComponentImpl.libraryComponent.inject(this@WmBelritraCore)
            // May be null: WmSparkScanImpl always returns null, so its camera is set up without
            // mode settings.
            val cameraSetting = belritraModule.getCameraSettings()
            setupDataCaptureContext(cameraSetting)
            configureScanner()
            true
        }.onFailure {
            emitScanFailure(it.javaClass.simpleName, it.message.toString())
        }.getOrDefault(false)
    }

    override fun createPreviewView(
        context: Context,
        parentContainer: View
    ): View? {
        // Returns whatever the mode returns. WmSparkScanImpl returns null even when it built its
        // view.
        return belritraModule.initialisePreview(context, dataCaptureContext, parentContainer)
    }

    override fun showOverlay() {
        belritraModule.showOverlay()
    }

    override fun hideOverlay() {
        belritraModule.hideOverlay()
    }

    /**
     * The camera is resumed before the mode. The mode part still runs when there is no camera.
     */
    override fun resumeCamera() {
        camera?.let {
            belritraCamera.resumeScannerView(it)
        }
        belritraModule.resumeScannerView()
    }

    override fun pauseCamera() {
        camera?.let {
            belritraCamera.pauseScannerView(it)
        }
        belritraModule.pauseScannerView()
    }

    /**
     * The mode is not paused here. Only the camera is released, and then the context's modes and
     * the references to it are dropped.
     */
    override fun releaseCamera() {
        camera?.let {
            belritraCamera.releaseScannerView(it)
        }
        clearResources()
    }

    /**
     * Applied as BelritraScannerView and BelritraManager apply them: the mode's resolution to the
     * camera settings, the position by switching to that camera (on if the last one was on), the
     * torch to the camera. A value not given leaves the camera as it is.
     */
    override fun applySingleScanCameraConfig(cameraConfig: SingleScanCameraConfig) {
        // With null settings, a new mode changes no resolution and applySettings is not called.
        val settings = belritraModule.getCameraSettings()
        cameraConfig.mode?.let { mode ->
            settings?.preferredResolution = BelritraCore.getPreferredVideoResolution(BarcodeUtils.getScanMode(mode))
            settings?.let { camera?.applySettings(it) }
        }
        cameraConfig.enableFrontCamera?.let { front ->
            val previous = camera
            // Read before the switch, because the callback replaces camera with the new instance.
            val wasOn = previous?.desiredState == FrameSourceState.ON
            this.cameraConfig.initializeAndSetupCamera(previous, settings, BelritraConfig().getCameraPositionConfig(front)) {
                camera = it
                dataCaptureContext?.setFrameSource(it)
                // If the same instance comes back, it keeps its state and is not resumed again.
                if (wasOn && it !== previous) belritraCamera.resumeScannerView(it)
            }
        }
        // Applied after any switch above, so the torch state goes to the camera now in use.
        cameraConfig.isTorchOn?.let { camera?.desiredTorchState = ConfigUtils.getTorchStateToCamera(it) }
    }

    /**
     * Only the SparkScan and BarcodeCapture modes take this config. Any other mode ignores it
     * silently.
     */
    override fun applySingleScanScannerConfig(scannerConfig: SingleScannerConfig) {
        (belritraModule as? WmSparkScanImpl)?.applySingleScanScannerConfig(scannerConfig)
        (belritraModule as? WmBarcodeCapture)?.applySingleScanScannerConfig(scannerConfig)
    }



    override fun applySingleScanOverlayConfig(overlayConfig: OverlayConfig) {
    }

    /**
     * Only the IdCapture mode takes this config.
     */
    override fun applyIDCaptureConfig(scannerConfig: IdCaptureConfig) {
        (belritraModule as? WmIdCapture)?.applyIDCaptureConfig(scannerConfig)
    }

    override fun getThrottleInterval(): Long = belritraModule.getThrottleInterval()

    override fun onScannerAttachedToWindow() {
    }

    override fun onScannerDetachedFromWindow() {
    }

    override fun onScanReceived(
        type: String?,
        value: String?,
        symbology: Symbology?,
        timeStamp: Long,
        result: ScanResultEvent.CaptureResult?
    ) {
        // A null type becomes an empty string. A null value is passed on unchanged.
        processScannedBarcodes(value, type ?: "", symbology, timeStamp, result)
    }

    override fun onScanError(type: String?, message: String?) {
        // A null type is reported as an empty string, as in onScanReceived.
        emitScanFailure(type ?: "", message)
    }

    override fun setFeedbackEnabled(enabled: Boolean) {}

    private fun setupDataCaptureContext(settings: CameraSettings?) {
        // The context is shared, so modes left by an earlier scanner are removed first. If there
        // is no shared instance, dataCaptureContext stays null and no camera is set up.
        dataCaptureContext = WmScannerModuleImpl.dataCaptureContextInstance?.apply {
            removeAllModes()
            // On first initialisation, camera is null. The callback stores the resulting camera
            // and makes it the context's frame source.
            cameraConfig.initializeAndSetupCamera(camera, settings, CameraPosition.WORLD_FACING) {
                camera = it
                setFrameSource(it)
            }
        }
    }

    private fun configureScanner() {
        val mConfig = WmBelritraConfig.Builder()
            .setWmCameraConfig(cameraConfig)
            .setWmOverlayConfig(overlayConfig)
            .setWmScannerConfig(scannerConfig)
            .build()
        // The config must come before setUpScanner, because WmSparkScanImpl reads its symbologies
        // when it builds its settings.
        belritraModule.setScannerCoreConfig(mConfig)
        belritraModule.setUpScanner()
        // The listener is set last, so scan callbacks can reach this core only once setup has run.
        belritraModule.setListener(this)
    }

    private fun clearResources() {
        // After this, createPreviewView passes a null context and the lifecycle methods skip the
        // camera, until initialiseScanner runs again.
        dataCaptureContext?.removeAllModes()
        dataCaptureContext = null
        camera = null
    }

    companion object
}
