package com.wm.newArchitecture.sdk.belritra

import android.content.Context
import android.view.View

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchListener
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSession
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlayStyle
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.core.data.FrameData
import com.wm.wmscanner.util.BarcodeUtils
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig

import java.util.Arrays
import java.util.HashSet

/**
 * WmBarcodeTracking class for Barcode Tracking solution. Uses Belritra Smart Data Capture SDK.
 * @property barcodeBatch BarcodeBatch object
 */
class WmBarcodeTracking : WmBelritraAPI(), BarcodeBatchListener {
    /**
     * Assigned only in initialisePreview; resume or pause before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var barcodeBatch: BarcodeBatch


    /**
     * This function sets up the initial configuration to Barcode Tracking mode
     */
    override fun setUpScanner() {
        try {
            // A failure during injection is reported to the receiver and swallowed, so setup
            // continues.
            WmComponentImpl.libraryComponent.inject(this@WmBarcodeTracking)
        } catch (t: Throwable) {
            scanReceiver.onScanError(
                t::class.java.simpleName,
                t.localizedMessage
            )
        }
    }

    /**
     * Tracking ignores the shared config; its symbologies are fixed below.
     */
    override fun setScannerCoreConfig(wmBelritraConfig: WmBelritraConfig) {}
    override fun initialisePreview(
        context: Context,
        dataCaptureContext: DataCaptureContext?,
        parentContainer: View
    ): DataCaptureView {

        // Unlike barcode capture, tracking has no try/catch here, so setup failures propagate
        // directly to the caller.
        val setting = BarcodeBatchSettings()

        // Tracking "1D" barcodes
        setting.enableSymbologies(
            HashSet(
                Arrays.asList(
                    Symbology.EAN13_UPCA,
                    Symbology.EAN8,
                    Symbology.UPCE,
                    Symbology.CODE39,
                    Symbology.CODE128
                )
            )
        )

        /**
         * Enable tracking "1D" barcodes and add a basic frame overlay to highlight tracked barcodes.
         */

        barcodeBatch = BarcodeBatch.forDataCaptureContext(dataCaptureContext, setting)
        // With a null context the mode is created but never attached, so nothing is tracked.
        dataCaptureContext?.addMode(barcodeBatch)
        val dataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)
        // The returned overlay is not kept; it stays bound to the view and mode, so show and hide
        // have nothing to change.
        BarcodeBatchBasicOverlay.newInstance(
            barcodeBatch, dataCaptureView,
            BarcodeBatchBasicOverlayStyle.FRAME
        )

        return dataCaptureView
    }

    /**
     * This function for resuming the operation for Barcode Tracking Mode
     */
    override fun resumeScannerView() {
        // Tracked barcodes reach scanReceiver through this listener while resumed.
        barcodeBatch.addListener(this)
        barcodeBatch.isEnabled = true
    }

    /**
     * This function for pausing the operation for Barcode Tracking Mode
     */
    override fun pauseScannerView() {
        barcodeBatch.removeListener(this)
        barcodeBatch.isEnabled = false
    }

    /**
     * This function for showing the overlay for Barcode Tracking Mode
     */
    override fun showOverlay() {

    }

    /**
     * This function for hiding the overlay for Barcode Tracking Mode
     */
    override fun hideOverlay() {
    }

    /**
     * This function return the throttle value for Barcode Tracking Mode
     */
    override fun getThrottleInterval(): Long {
        return customThrottleValue
    }

    /**
     * This function return the camera settings for Barcode Tracking Mode
     */
    override fun getCameraSettings(): CameraSettings {
        return BarcodeBatch.createRecommendedCameraSettings()
    }

    /**
     * Each barcode that starts being tracked in a frame is handed on once, as a scan.
     */
    override fun onSessionUpdated(barcodeBatch: BarcodeBatch, session: BarcodeBatchSession, data: FrameData) {
        session.addedTrackedBarcodes.forEach { tracked ->
            scanReceiver.onScanReceived(
                SymbologyDescription.create(tracked.barcode.symbology).readableName,
                tracked.barcode.data ?: "",
                tracked.barcode.symbology,
                BarcodeUtils.getCurrentTime(),
                null
            )
        }
    }
}
