/*
 * Defines the contract a scanner view uses to drive whichever barcode SDK is active: abstract
 * members every manager must implement, plus optional hooks that default to null, a fixed value or
 * doing nothing. The creation hooks chain through their parameter types. A data capture context is
 * needed to create the barcode capture and the preview view, and both of those are needed to
 * create the overlay. A null result at any step therefore stops everything after it.
 */
package com.wm.wmscanner.model

import android.content.Context
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.modes.ScanMode
import com.wm.wmscanner.modes.ViewFinder

/**
 * What a scanner SDK manager offers its view. The members every SDK has are abstract; those of one
 * SDK only (the data capture context, camera and overlay of Belritra, the scanner lifecycle of
 * Osiris) do nothing unless that SDK's manager overrides them.
 */
interface WmSDKManager {
    /**
     * setThrottleInterval takes a Double and by default does nothing, so a manager that keeps that
     * default leaves this value unchanged.
     */
    val throttleInterval: Long
    fun isScanningEnabled(): Boolean
    fun setScanState(action: Boolean)
    fun setHapticsConfig(config: HapticsFeedbackConfig?)
    fun showOverlay()
    fun hideOverlay()
    fun getCaptureMode(): CaptureMode
    fun setCaptureMode(mode: CaptureMode)

    /**
     * The default getter always returns false and the default setter discards its value, so a
     * manager that does not override this never reports a started session.
     */
    var isSessionStarted: Boolean
        get() = false
        set(value) {}

    /**
     * Returns null by default, so callers must check the result before creating the capture,
     * preview view or overlay, which all need a non-null context.
     */
    fun createDataCaptureContext(apiKey: String): DataCaptureContext? = null
    fun getCameraInstance(): Camera? = null
    /**
     * The default body never invokes callback, so callers waiting on it get no answer unless the
     * manager overrides this.
     */
    fun initializeAndSetupCamera(logger: WmScannerLogger?, data: WMLoggerData?, callback: (Any?) -> Unit) {}
    fun switchCamera(logger: WmScannerLogger?, data: WMLoggerData?, camera: Camera, function: ((Any?) -> Unit)?) {}
    fun createBarcodeCapture(
        dataCaptureContext: DataCaptureContext, barcodeCaptureSettings: BarcodeCaptureSettings
    ): BarcodeCapture? = null
    fun createPreviewView(context: Context, dataCaptureContext: DataCaptureContext): DataCaptureView? = null
    fun createBarcodeOverlay(barcodeCapture: BarcodeCapture, dataCaptureView: DataCaptureView): BarcodeCaptureOverlay? = null
    fun setTorchStateToCamera(camera: Camera, istorchEnabled: Boolean) {}
    fun setBarcodeTypes(barcodeTypes: String?) {}
    fun setThrottleInterval(duration: Double) {}
    fun setFeedbackEnabled(barcodeCapture: BarcodeCapture, isVibrationEnable: Boolean) {}
    fun setPreferredScannerMode(scanMode: ScanMode?) {}
    fun setViewFinderType(viewType: ViewFinder, capture: BarcodeCapture?, view: DataCaptureView?) {}
    fun setCameraState(camera: Camera?, state: FrameSourceState) {}
    fun setScanArea(area: String?) {}
    fun setCameraPosition(position: CameraPosition) {}
    /**
     * By default this ignores the flag and always returns WORLD_FACING.
     */
    fun getCameraPosition(default: Boolean): CameraPosition = CameraPosition.WORLD_FACING
    fun resumeScanner() {}
    fun pauseScanner() {}
    fun releaseScanner() {}
}
