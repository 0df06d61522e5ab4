/*
 * Connects the SDK's single-barcode capture mode to this app's scan receiver. setScannerCoreConfig
 * must be called first; initialisePreview then builds capture settings from that config, adds the
 * capture mode to the data capture context, and creates a view with scan-area margins, a zoom
 * control and an overlay. It finally resumes capture and shows the highlight brush. While resumed,
 * this object is the listener, and each newly recognized barcode goes to scanReceiver; pausing
 * removes the listener and disables the mode, and failures are reported through
 * scanReceiver.onScanError.
 */
package com.wm.newArchitecture.sdk.belritra

import android.content.Context
import android.graphics.Color
import android.view.View

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.wm.newArchitecture.config.WmScannerConfig
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.belritra.config.BarcodeCaptureConfig
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig
import com.wm.wmscanner.modes.ScanArea
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.util.BarcodeUtils

/**
 * WmBarcodeCapture class for Barcode Scanning solution. Uses Belritra Smart Data Capture SDK.
 * @property barcodeCapture BarcodeCapture object
 * @property overlaySettings BarcodeCaptureOverlay object
 */
class WmBarcodeCapture(private val barcodeCaptureConfig: BarcodeCaptureConfig) :
    WmBelritraAPI(), BarcodeCaptureListener {


    /**
     * Stays null until initialisePreview creates it, so resumeScannerView and pauseScannerView do
     * nothing before then.
     */
    private var barcodeCapture: BarcodeCapture? = null

    /**
     * Created in initialisePreview; showOverlay and hideOverlay only swap its brush, and do
     * nothing while it is null.
     */
    private var overlaySettings: BarcodeCaptureOverlay? = null
    /**
     * Resolved once at construction for the rectangle type, then attached to the overlay in
     * initialisePreview.
     */
    private var viewFinderConfiguration: Viewfinder? =
        barcodeCaptureConfig.getViewFinder(DEFAULT_VIEWFINDER_TYPE)

    /**
     * Set only by setScannerCoreConfig; if initialisePreview runs first, reading it throws, and
     * that exception is reported and rethrown as IllegalStateException by initialisePreview's
     * catch block.
     */
    private lateinit var wmBelritraConfig: WmBelritraConfig


    companion object {
        /**
         * Shown state uses a transparent fill with a yellow stroke; hidden state makes both
         * transparent, so barcodes are still scanned but not outlined.
         */
        private const val OVERLAY_BRUSH_COLOR_TRANSPARENT = Color.TRANSPARENT
        private val DEFAULT_VIEWFINDER_TYPE = ViewFinder.RECTANGLE
        private val DEFAULT_CAMERA_POSITION = CameraPosition.WORLD_FACING
        private val ZOOM_CONTROL_MEASURE_UNIT = MeasureUnit.DIP
        private const val OVERLAY_BRUSH_COLOR_HIGHLIGHT = Color.YELLOW
    }


    override fun setScannerCoreConfig(wmBelritraConfig: WmBelritraConfig) {
        this.wmBelritraConfig = wmBelritraConfig
    }

    /**
     * This function sets up the initial configuration to Barcode Capture mode
     */
    override fun setUpScanner() {
        // An injection failure is reported to scanReceiver rather than thrown, so callers continue
        // as if setup had succeeded.
        try {
            WmComponentImpl.libraryComponent.inject(this@WmBarcodeCapture)
        } catch (t: Throwable) {
            scanReceiver.onScanError(
                t::class.java.simpleName, t.localizedMessage
            )
        }
    }

    override fun initialisePreview(
        context: Context,
        dataCaptureContext: DataCaptureContext?,
        parentContainer: View
    ): DataCaptureView {
        try {
            // If there is no scanner config, the elvis falls back to default
            // BarcodeCaptureSettings, with no symbologies or scan area taken from the config.
            val scannerConfig: WmScannerConfig? = this.wmBelritraConfig.wmScannerConfig
            val barcodeCaptureSetting = scannerConfig?.getBarcodeCaptureSetting(
                scannerConfig.getBasicSymbology(), scannerConfig.getScanArea(ScanArea.CENTER)
            ) ?: BarcodeCaptureSettings()

            barcodeCapture = BarcodeCapture.forDataCaptureContext(
                dataCaptureContext, barcodeCaptureSetting
            )
            // With a null context, the mode is not added to any context.
            dataCaptureContext?.addMode(barcodeCapture!!)

            val dataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)

            // FRACTION units are relative to the view: the second and fourth sides get 0.15, e.g.
            // 150 px on a 1000 px side, and the other two sides get 0.
            dataCaptureView.scanAreaMargins = MarginsWithUnit(
                FloatWithUnit(0F, MeasureUnit.FRACTION), FloatWithUnit(
                    0.15f, MeasureUnit.FRACTION
                ), FloatWithUnit(0F, MeasureUnit.FRACTION),
                FloatWithUnit(0.15f, MeasureUnit.FRACTION)
            )
            // Places the zoom switch at the center-right anchor, offset 40 dip on the first axis
            // and 0 on the second.
            dataCaptureView.addControl(
                barcodeCaptureConfig.getZoomControlSwitch(context, null),
                Anchor.CENTER_RIGHT,
                PointWithUnit(
                    FloatWithUnit(40F, ZOOM_CONTROL_MEASURE_UNIT),
                    FloatWithUnit(0F, ZOOM_CONTROL_MEASURE_UNIT)
                )
            )


            // The overlay needs both the capture mode and the view, so it can only be built after
            // both exist.
            overlaySettings =
                barcodeCaptureConfig.getBarcodeOverlayInstance(barcodeCapture!!, dataCaptureView)
            overlaySettings?.viewfinder = viewFinderConfiguration

            // Resuming attaches this listener and enables capture. showOverlay must come after
            // overlaySettings is set, or it would skip the brush.
            resumeScannerView()
            showOverlay()
            return dataCaptureView
        } catch (e: Exception) {
            // Whatever the cause, the caller sees the same IllegalStateException message; the real
            // exception class and message only reach scanReceiver.
            scanReceiver.onScanError(e::class.java.simpleName, e.localizedMessage)
            throw IllegalStateException("DataCaptureContext is not initialized")
        }
    }


    /**
     * This function for resuming the operation for Barcode Capture Mode
     */
    override fun resumeScannerView() {
        if (this.barcodeCapture != null) {
            // Paired with removeListener in pauseScannerView, so results arrive only between a
            // resume and a pause.
            this.barcodeCapture!!.addListener(this)
            this.barcodeCapture!!.isEnabled = true
        }
    }

    /**
     * This function for pausing the operation for Barcode Capture Mode
     */
    override fun pauseScannerView() {
        if (this.barcodeCapture != null) {
            this.barcodeCapture!!.removeListener(this)
            this.barcodeCapture!!.isEnabled = false
        }
    }

    /**
     * This function for showing the overlay for Barcode Capture Mode
     */
    override fun showOverlay() {
        if (this.overlaySettings != null) {
            // The last argument, 5F, is the brush stroke width; it is the same in both shown and
            // hidden states.
            this.overlaySettings!!.brush = barcodeCaptureConfig.getBarcodeBrushColor(
                OVERLAY_BRUSH_COLOR_TRANSPARENT, OVERLAY_BRUSH_COLOR_HIGHLIGHT, 5F
            )
        }
    }

    /**
     * This function for hiding the overlay for Barcode Capture Mode
     */
    override fun hideOverlay() {
        if (this.overlaySettings != null) {
            this.overlaySettings!!.brush = barcodeCaptureConfig.getBarcodeBrushColor(
                OVERLAY_BRUSH_COLOR_TRANSPARENT, OVERLAY_BRUSH_COLOR_TRANSPARENT, 5F
            )
        }
    }

    /**
     * This function return the throttle value for Barcode Capture Mode
     */
    override fun getThrottleInterval(): Long {
        // Returns customThrottleValue from the base class unchanged.
        return customThrottleValue
    }

    /**
     * This function return the camera settings for Barcode Capture Mode
     */
    override fun getCameraSettings(): CameraSettings {
        return BarcodeCapture.createRecommendedCameraSettings()
    }

    /**
     * This function is triggered while the operation is in the barcode scanned state for Barcode Capture Mode
     */
    override fun onBarcodeScanned(
        barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData
    ) {
        try {
            // Only the barcode recognized in this frame is considered; null means nothing new, and
            // no scan is sent.
            val barcode: Barcode? = session.newlyRecognizedBarcode
            if (barcode != null) {
                val timestamp: Long = BarcodeUtils.getCurrentTime()
                // Sends the symbology's readable name, the data (or an empty string when it is
                // null), the raw symbology, and the current time.
                scanReceiver.onScanReceived(
                    SymbologyDescription.create(barcode.symbology).readableName,
                    barcode.data ?: "",
                    barcode.symbology,
                    timestamp,
                    null
                )
            }
        } catch (e: Exception) {
            scanReceiver.onScanError(e::class.java.simpleName, e.localizedMessage)
        }
    }

    override fun onSessionUpdated(
        barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData
    ) {

    }

    override fun onObservationStarted(barcodeCapture: BarcodeCapture) {
        super.onObservationStarted(barcodeCapture)
    }

    override fun onObservationStopped(barcodeCapture: BarcodeCapture) {
        super.onObservationStopped(barcodeCapture)
    }


    fun applySingleScanScannerConfig(scannerConfig: SingleScannerConfig) {

    }

}
