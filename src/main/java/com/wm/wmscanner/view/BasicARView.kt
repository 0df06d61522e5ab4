/*
 * Shows a basic barcode-batch overlay on the capture view and draws each tracked barcode with a
 * brush saved in the OverlayManager under that barcode's key. Colors arrive through
 * createOverlayData, are turned into brushes and stored, then looked up again in
 * brushForTrackedBarcode on every frame. In single-scan mode each session update decides whether
 * exactly one large enough barcode is visible, and that flag both triggers scan messages and gates
 * tap handling. initialiseOverlayListener must run before setViewFinderAndScanArea can switch the
 * view finder, and the overlay listener is attached on resume and detached on pause or drop.
 */
package com.wm.wmscanner.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSession
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlayListener
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.common.geometry.getWidth
import com.belritra.datacapture.core.ui.style.Brush
import com.wm.MultiScanReceiver
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.core.MultiScannerManager
import com.wm.wmscanner.modes.ScanMessage
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils

open class BasicARView : MultiScannerView, BarcodeBatchBasicOverlayListener {

    private var barcodeOverlaySettings: BarcodeBatchBasicOverlay? = null
    private var aimerView: MultiScanAimerView? = null
    private var barcodeBatchOverlay: BarcodeBatchBasicOverlay? = null
    private var iSingleScanning: Boolean = false
    private var lastKnownViewType: ViewFinder? = null

    /**
     * Synchronized because it is written from session updates and read when a tap arrives; every
     * write sends a SINGLE or MULTIPLE message, even when the value is unchanged.
     */
    private var onlyOneValidBarcodeOnScreen = false
        @Synchronized get
        @Synchronized set(value) {
            field = value
            sendScanMessage()
        }


    constructor(context: Context) : super(context) {}

    /**
     * Sets the shared managers and receiver before inflating, so they are in place before any
     * overlay callback can arrive.
     */
    constructor(
        context: Context,
        scanReceiver: MultiScanReceiver,
        belritraManager: MultiScannerManager,
        manager: OverlayManager
    ) : this(context) {
        this.belritraManager = belritraManager
        this.scanReceiver = scanReceiver
        this.overlayManager = manager
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_basic_multiscanner, this)
        aimerView = findViewById(R.id.aimer_view)
    }

    /**
     * The listener is reattached on resume so brush and tap callbacks start again after a pause.
     */
    override fun onScannerResumed() {
        super.onScannerResumed()
        barcodeBatchOverlay?.listener = this
    }

    /**
     * Detaching the listener on pause and on drop stops brush and tap callbacks from reaching this
     * view while it is inactive or gone.
     */
    override fun onScannerPaused() {
        super.onScannerPaused()
        barcodeBatchOverlay?.listener = null
    }

    override fun onDropView() {
        super.onDropView()
        barcodeBatchOverlay?.listener = null
    }

    /**
     * Only SINGLE or MULTIPLE is sent from here; the NONE message is sent directly from
     * onSessionUpdated.
     */
    private fun sendScanMessage() {
        if (onlyOneValidBarcodeOnScreen) {
            scanReceiver.onScanMessageSent(
                context,
                id,
                ScanMessage.SINGLE_BARCODE_DETECTED
            )
        } else {
            scanReceiver.onScanMessageSent(
                context,
                id,
                ScanMessage.MULTIPLE_BARCODE_DETECTED
            )
        }
    }

    /**
     * Function to create the BasicBarcodeTracking overlay on the DataCaptureView,
     * listen to it and hand it to the OverlayManager
     */
    override fun initialiseOverlayListener() {
        // Without a capture view nothing is created, and barcodeOverlaySettings stays null, so
        // setViewFinderAndScanArea will later skip the view finder change.
        dataCaptureView?.let { captureView ->
            barcodeOverlaySettings =
                belritraManager.createBasicBarcodeOverlay(captureView).apply {
                    listener = this@BasicARView
                }
            overlayManager.setBarcodeTrackingOverlay(
                barcodeOverlaySettings!!
            )
            // Both fields point to the same overlay: one gates view finder changes, the other is
            // used to attach and detach the listener.
            barcodeBatchOverlay = barcodeOverlaySettings
        }
    }

    /**
     * Function to set the default overlay color and save overlay data for every entry of the map
     */
    override fun createOverlayData(overlayMap: Map<*, *>, color: String?) {
        overlayManager.updateDefaultOverlayColor(color)
        // Each value is a list whose index 0 holds the standard color name and index 1 the hex
        // color; a non-String key or a non-list value makes the cast throw.
        overlayMap.forEach { (key, value) ->
            val updateValueKey: String = key as String
            val updateValueArray: List<Any> = value as List<Any>
            updateOverlayData(
                updateValueKey,
                BarcodeUtils.getObjectValueList(updateValueArray, 0),
                BarcodeUtils.getObjectValueList(updateValueArray, 1)
            )
        }
    }

    /**
     * Set the ViewFinder Mode[Aimer, None] and ScanArea for the DataCaptureView
     * @param viewFinder String?
     * @param scanAreaJson String?
     */
    override fun setViewFinderAndScanArea(viewFinder: String?, scanAreaJson: String?) {
        belritraManager.setScanArea(dataCaptureView, scanAreaJson)
        // The scan area is always applied, but the view finder only changes once the overlay
        // exists.
        if (barcodeOverlaySettings != null) {
            val type = BarcodeUtils.getViewType(viewFinder)
            setViewFinderType(type)
        }
    }

    override fun setSingleScanMode(isSingleScanning: Boolean) {
        iSingleScanning = isSingleScanning
    }

    /**
     * Set the ViewFinder Mode[Aimer, None]
     * @param viewType is the requested view finder type
     */
    private fun setViewFinderType(viewType: ViewFinder) {
        // The manager is asked for the view finder on every call, while the aimer's visibility
        // changes only when the type differs from the last one applied.
        belritraManager.getViewFinder(viewType)
        if (viewType == lastKnownViewType) return
        // INVISIBLE keeps the aimer's layout space, so switching between types does not shift the
        // surrounding views.
        aimerView?.visibility = if (viewType == ViewFinder.AIMER) View.VISIBLE else View.INVISIBLE
        lastKnownViewType = viewType
    }

    /**
     * update the OverlayData in the OverlayManager with key, colors and brush;
     * the hex color falls back to the standard color of the barcode symbology
     */
    private fun updateOverlayData(
        updateValueKey: String,
        standardOverlayColor: String?,
        hexOverlayColor: String?
    ) {
        val overlayColor = overlayManager.getColor(standardOverlayColor)
        // When the hex color is missing or cannot be parsed, the standard overlay color is used in
        // its place.
        val hexColor = BarcodeUtils.parseColor(hexOverlayColor, overlayColor)
        val brush =
            belritraManager.createBrush(overlayColor, hexColor, 2.0f)
        overlayManager.updateOverlayData(
            updateValueKey,
            overlayColor,
            hexColor,
            brush
        )
    }

    /**
     * Highlight the Barcode with a custom brush built from the overlayData saved in the
     * overlayManager for the barcode's key.
     * If there is no such data or no brush, return the Default brush
     */
    override fun brushForTrackedBarcode(
        overlay: BarcodeBatchBasicOverlay,
        trackedBarcode: TrackedBarcode
    ): Brush? {
                // Runs for each tracked barcode drawn, so the lookup keys on the barcode's data
                // through getBarcodeData, the same key updateOverlayData saved the colors under.
                return try {
                    val (destructuringKey, destructuringValue) = BarcodeUtils.getBarcodeData(
                        trackedBarcode.barcode
                    )
                    val overlayColorPair = overlayManager.getOverlayData(destructuringKey)
                    if (overlayColorPair != null) {
                        val (overlayColor, textColor) = overlayColorPair
                        val overlayBrush =
                            belritraManager.createBrush(overlayColor, textColor, 2.0f)
                        if (overlayBrush != null) return overlayBrush
                    }
                    // Reached when no colors were saved for the key or when createBrush returned
                    // null.
                    belritraManager.defaultBrush()
                } catch (e: Exception) {
                    // A failure is reported to the receiver but still answered with the default
                    // brush, so drawing never receives an exception.
                    sendScannerError(e)
                    belritraManager.defaultBrush()
                }
    }

    /**
     * Callback function for, when barcode in ARView is tapped
     * This function passes the tapped barcode data on to the scan receiver
     */
    override fun onTrackedBarcodeTapped(
        overlay: BarcodeBatchBasicOverlay,
        trackedBarcode: TrackedBarcode
    ) {
        try {
            sendBarcodeTappedData(trackedBarcode)
            super.onTrackedBarcodeTapped(overlay, trackedBarcode)
        } catch (e: Exception) {
            sendScannerError(e)
        }
    }

    private fun sendBarcodeTappedData(barcode: TrackedBarcode) {
        // In single-scan mode a tap is dropped unless the last session update found exactly one
        // large enough barcode; in multi-scan mode every tap goes through.
        if (iSingleScanning && !onlyOneValidBarcodeOnScreen) return
        val (overlayData, overlayColor) = BarcodeUtils.getBarcodeData(barcode.barcode)

        // The output holds only the tapped barcode, together with this view's id and its current
        // visibility.
        scanReceiver.onBarcodeTapped(
            context, belritraManager.getScannerOutput(
                id,
                belritraManager.extractBarcodeData(listOf(barcode)),
                BarcodeUtils.isVisible(this)
            )
        )
    }

    override fun onSessionUpdated(
        mode: BarcodeBatch,
        session: BarcodeBatchSession,
        data: FrameData
    ) {
        try {
            // Without a capture view the update is skipped entirely, including the parent's
            // handling.
            val dataCaptureView = dataCaptureView ?: return
            super.onSessionUpdated(mode, session, data)
            // Outside single-scan mode only the parent's handling runs, and no scan message is
            // sent.
            if (!iSingleScanning) {
                return
            }
            if (!session.trackedBarcodes.isNullOrEmpty()) {
                // The barcode counts as valid when it is the only one and wider than 30% of the
                // view; for a 1080 px wide view the limit is 324 px, so a 400 px wide barcode
                // sends SINGLE while a 300 px one sends MULTIPLE.
                onlyOneValidBarcodeOnScreen = session.trackedBarcodes.size == 1 &&
                        getWidth(
                            dataCaptureView.mapFrameQuadrilateralToView(
                                session.trackedBarcodes.values.first().location
                            )
                        ) > dataCaptureView.width * 0.3
            } else {
                // An empty frame sends NONE but leaves the flag as it was, so taps keep following
                // the last non-empty frame.
                scanReceiver.onScanMessageSent(
                    context,
                    id,
                    ScanMessage.NONE_BARCODE_DETECTED
                )
            }
        } catch (e: Exception) {
            // Errors are reported through the receiver as a scanner error built for this view's
            // id.
            scanReceiver.onScanError(context, belritraManager.getScannerError(id, e))
        }
    }

    /**
     * The AR overlay data, barcode mapping and size update hooks do nothing in this view.
     */
    override fun createAROverlayData(arOverlayData: HashMap<*, *>) {
    }

    override fun setOverlaysByBarcode(mapping: Map<String, String>) {
    }

    override fun updateOverlaySize(trackedBarcodeMap: Map<*, *>) {
    }
}
