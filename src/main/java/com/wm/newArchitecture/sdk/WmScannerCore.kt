package com.wm.newArchitecture.sdk

import android.content.Context
import android.view.View
import com.belritra.datacapture.barcode.data.Symbology
import com.wm.newArchitecture.config.WmCameraConfig
import com.wm.newArchitecture.config.WmOverlayConfig
import com.wm.newArchitecture.config.WmScannerConfig
import com.wm.newArchitecture.interactor.ScannerEvent
import com.wm.newArchitecture.model.IdCaptureConfig
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.model.SingleScanCameraConfig
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.QRUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class WmScannerCore(
    val cameraConfig: WmCameraConfig,
    val overlayConfig: WmOverlayConfig,
    val scannerConfig: WmScannerConfig
) {
    /**
     * The SupervisorJob keeps one failed emit from cancelling the other emit coroutines. After
     * clearEmitResources cancels this scope, later launches never run, so no further events are
     * emitted.
     */
    private val defaultScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * With replay set to 0 and the default buffer of 0, an event emitted while no collector is
     * active is dropped, and emit suspends until every current collector has taken it.
     */
    private val _scannerEvents = MutableSharedFlow<ScannerEvent>(replay = 0)
    val scannerEvents: SharedFlow<ScannerEvent> = _scannerEvents

    abstract fun applySingleScanCameraConfig(config: SingleScanCameraConfig)
    abstract fun applySingleScanOverlayConfig(config: OverlayConfig)
    abstract fun applySingleScanScannerConfig(config: SingleScannerConfig)

    abstract fun applyIDCaptureConfig(config: IdCaptureConfig)

    /**
     * Implemented in the child class
     */
    abstract fun setFeedbackEnabled(shouldFeedBack: Boolean)

    /**
     * Cache of recently processed codes, used for duplicate detection
     */
    private val processedBarcodeCache = mutableMapOf<String, Long>()

    /**
     * Initialises the scanner for the given view type.
     *
     * @param mode The scanner view type to apply.
     * @return Whether the scanner was initialised.
     */

    abstract fun initialiseScanner(mode: ScannerViewType): Boolean?

    /**
     * Configures and initializes the scanner preview view, setting up the given context and view parameters.
     *
     * @param context The context to use for initializing the view.
     * @param barcodeOverlayView The view used to display the barcode overlay for the scanner.
     * @return The `View` that contains the scanner preview.
     */
    abstract fun createPreviewView(context: Context, barcodeOverlayView: View): View?

    /**
     * Resumes the scanner capture.
     */
    abstract fun resumeCamera()

    /**
     * Pauses the scanner capture.
     */
    abstract fun pauseCamera()

    /**
     * Releases the scanner and its resources; call when the scanner is no longer needed.
     */
    abstract fun releaseCamera()

    /**
     * Called when the scanner view is attached to a window.
     */
    abstract fun onScannerAttachedToWindow()

    /**
     * Called when the scanner view is detached from a window.
     */
    abstract fun onScannerDetachedFromWindow()

    /**
     * Shows the barcode or QR-code overlay on top of the camera preview.
     *
     * @see hideOverlay
     */
    abstract fun showOverlay()

    /**
     * Hides any active barcode or QR code overlay from the screen.
     *
     * @see showOverlay
     */
    abstract fun hideOverlay()

    /**
     * Returns the throttle interval (in milliseconds) to apply between processed scans.
     */
    abstract fun getThrottleInterval(): Long

    /**
     * Emits a `ScanSuccess` event asynchronously on the scanner's internal coroutine scope.
     *
     * This method launches a coroutine to publish a successful scan result to the
     * `_scannerEvents` flow for consumers to process.
     *
     * @param codeType The symbology or type of the scanned code.
     * @param codeValue The string value of the scanned code.
     * @param barcodeScannedTime The timestamp of when the barcode was scanned.
     * @param decodedQRValue Optional map containing decoded QR code data, if applicable.
     * @param idCaptureResult Optional result from ID capture.
     */

    private fun emitScanSuccess(
        codeType: String,
        codeValue: String?,
        barcodeScannedTime : Long,
        decodedQRValue: Map<*, *>?,
        idCaptureResult: ScanResultEvent.CaptureResult?
    ) {
        // Launching returns at once, so callers never block on slow collectors, but events from
        // separate launches have no guaranteed order.
        defaultScope.launch {
            _scannerEvents.emit(
                ScannerEvent.ScanSuccess(
                    codeType,
                    codeValue,
                    barcodeScannedTime,
                    decodedQRValue,
                    idCaptureResult
                )
            )
        }
    }

    fun processScannedBarcodes(
        barcode: String?,
        codeType: String,
        symbology: Symbology?,
        barcodeScannedTime: Long,
        CaptureResult: ScanResultEvent.CaptureResult? = null
    )
    {
        // Nothing to process without a symbology
        if (symbology == null)
            return

        try {
            // The interval is read once so that the filtering check and the duplicate check use
            // the same value.
            val throttleInterval = getThrottleInterval()

            val (finalCodeValue, finalCodeType, transformedQRValue) =
                BarcodeUtils.processCodeAndType(barcode, codeType, symbology)

            if (BarcodeUtils.isDebounceFilteringNeeded(throttleInterval)
                && BarcodeUtils.isDigitalBridgeQRCode(symbology)
            ) {
                // A QR result is keyed by its decoded "UPC-A" entry, which may be null. Any other
                // code is keyed by its processed value.
                val key = if (QRUtils.isScannedCodeQR(symbology))
                    transformedQRValue?.get("UPC-A") as String? else finalCodeValue
                val shouldIgnore = BarcodeUtils.isDuplicateDetectedWithinSetTime(
                    throttleInterval,
                    key,
                    processedBarcodeCache
                )

                // A duplicate seen within the throttle interval still emits ScanSuccess below.
                // Only the overlay and feedback are suppressed for it.
                if (shouldIgnore) {
                    hideOverlay()
                    setFeedbackEnabled(false)
                } else {
                    showOverlay()
                    setFeedbackEnabled(true)
                }
            } else {
                showOverlay()
                setFeedbackEnabled(true)
            }

            // This runs for duplicates too, so consumers must filter repeated results themselves
            // if they need to.
            emitScanSuccess(
                finalCodeType,
                finalCodeValue,
                barcodeScannedTime,
                transformedQRValue,
                CaptureResult
            )
        }
        catch (ex: Exception)
        {
            // Any exception from the throttle lookup, code processing, duplicate check or overlay
            // calls becomes a ScanFailure whose code is the exception's simple class name. Nothing
            // is rethrown.
            emitScanFailure(ex.javaClass.simpleName, ex.localizedMessage)
        }
    }

    /**
     * Emits a `ScanFailure` event asynchronously on the scanner's internal coroutine scope.
     *
     * This method launches a coroutine to publish a failed scan event to the
     * `_scannerEvents` flow for consumers to process.
     *
     * @param code An identifier for the failure type.
     * @param description Optional human-readable description of the failure.
     */
    fun emitScanFailure(code: String, description: String?) {
        defaultScope.launch {
            _scannerEvents.emit(
                ScannerEvent.ScanFailure(code, description)
            )
        }
    }

    /**
     * Clears the processed barcode cache and cancels the scope used to emit scanner events.
     */
    fun clearEmitResources() {
        // Clearing the cache means the first scan after a later reuse is never treated as a
        // duplicate. Cancelling the scope, however, cannot be undone for this instance.
        processedBarcodeCache.clear()
        defaultScope.cancel()
    }
}
