/*
 * Bridges OsirisManager to the ScannerView contract. The init block inflates the layout, finds the
 * preview container and registers this view as the manager's listener. setUpDataCaptureContext
 * later adds the manager's scanner view into that container. The manager's detection, error and
 * observation callbacks become ScanReceiver calls and logger events. Most setters forward straight
 * to the manager; this view keeps only the continuous-scan flag, the logger, its WMLoggerData and
 * the scan start time. wmLoggerData stays null, and no session is logged, until setWMLogger
 * receives a non-null logger.
 */
package com.wm.wmscanner.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.wm.ScanReceiver
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.core.OsirisManager
import com.wm.wmscanner.di.ComponentProvider
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.PayloadData
import com.wm.wmscanner.model.WMLoggerData
import com.wm.wmscanner.listener.OsirisViewListener
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.BarcodeUtils.getCurrentTime
import com.wm.wmscanner.util.BarcodeUtils.isVisible
import com.wm.wmscanner.util.BarcodeUtils.processCodeAndType
import com.wm.wmscanner.util.ScannerUtils.getBatteryPercentage
import java.util.UUID

/**
 * The single scanner over the Osiris (Constellation) SDK: hosts the manager's scan view and hands
 * its results to the receiver, as BelritraScannerView does for the data capture SDK.
 */
class OsirisScannerView(
    context: Context,
    private val scanReceiver: ScanReceiver,
    private val osirisManager: OsirisManager,
    private val componentProvider: ComponentProvider
) : ScannerView(context), OsirisViewListener {

    private var previewContainer: FrameLayout? = null
    private var isContinuousScan: Boolean = false
    private var scanLogger: WmScannerLogger? = null
    private var wmLoggerData: WMLoggerData? = null
    /**
     * Fixed for the life of this view, and used when setWMLogger builds fresh logger data.
     */
    private val sessionId: UUID = UUID.randomUUID()
    /**
     * Overwritten by onObservationStarted with the id it receives.
     */
    private var scanStartTime: Long = getCurrentTime()

    init {
        LayoutInflater.from(context).inflate(R.layout.belritra_scanner, this)
        previewContainer = findViewById(R.id.preview_container)
        osirisManager.setViewListener(this)
    }

    /**
     * Osiris needs no licence: the scan view is created once, with the settings given so far.
     */
    override fun setUpDataCaptureContext(licenseKey: String) {
        // Proceeds only while the container is empty, so repeated calls do not stack scan views. A
        // null container makes the comparison null != 0, which is true, so it returns here as
        // well.
        if (previewContainer?.childCount != 0) return
        previewContainer?.addView(
            osirisManager.createScannerView(context),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Without camera permission the new view is paused right away; onRequestPermissionsResult
        // resumes it for request code 8888.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            osirisManager.pauseScanner()
        }
    }

    override fun onBarcodeDetected(barcodeList: List<PayloadData>, barcodeData: Symbology, id: Long) {
        // Only the first payload is used, and an empty list is ignored.
        val barcode = barcodeList.firstOrNull() ?: return
        try {
            // Single-scan mode pauses after one read, so the next code waits for
            // setScanState(true) or onScannerResumed. Continuous mode keeps scanning.
            if (!isContinuousScan) osirisManager.pauseScanner()
            val (value, type, decoded) = processCodeAndType(
                barcode.codeValue ?: "",
                SymbologyDescription.create(barcodeData).readableName,
                barcodeData
            )
            // this.id is the view's own id. The id passed later is the callback parameter, which
            // shadows it.
            scanReceiver.onScanReceived(context, this.id, wmLoggerData, type, value, id, isVisible(this), decoded)
            // Recorded after delivery, and only when logger data exists.
            wmLoggerData = wmLoggerData?.copy(lastScanTimestamp = getCurrentTime())
        } catch (e: Exception) {
            // Any exception from processing or delivery is reported as a scan error named by its
            // exception class. In single-scan mode the scanner stays paused.
            scanReceiver.onScanError(context, this.id, wmLoggerData, e.javaClass.simpleName, e.localizedMessage)
        }
    }

    override fun onBarcodeScanError(barcodeList: List<String>) {
        scanReceiver.onScanError(context, id, wmLoggerData, "scanError", barcodeList.joinToString())
    }

    override fun onObservationStarted(id: Long) {
        // The start id also serves as a timestamp: it becomes both the initiate and last-scan
        // timestamps of the logger data.
        scanStartTime = id
        wmLoggerData = wmLoggerData?.copy(scanInitiateTimestamp = id, lastScanTimestamp = id)
        wmLoggerData?.let {
            scanLogger?.sessionStartEvent(
                it, "single_scan", BarcodeUtils.getScanMode(null), getBatteryPercentage(context),
                componentProvider.getSdkType().name, scanStartTime
            )
        }
    }

    override fun onObservationStopped(id: Long) {
        wmLoggerData?.let {
            scanLogger?.sessionEndEvent(
                it.sessionId.toString(), it.featureAppName, id, it.correlationId, "single_scan",
                BarcodeUtils.getScanMode(null), it.scanInitiateTimestamp, getBatteryPercentage(context),
                componentProvider.getSdkType().name
            )
        }
    }

    override fun setWMLogger(scanLogger: WmScannerLogger?, featureAppName: String?, correlationId: String?) {
        this.scanLogger = scanLogger
        wmLoggerData = scanLogger?.let {
            // With a logger, existing data keeps its timestamps and only gets the new correlation
            // id and app name; otherwise fresh data starts with zero timestamps. A null logger
            // clears the data, which also stops session events.
            wmLoggerData?.copy(correlationId = correlationId, featureAppName = featureAppName)
                ?: WMLoggerData(sessionId, 0L, 0L, correlationId, featureAppName)
        }
    }

    override fun setIsTorchOn(isTorchOn: Boolean) = osirisManager.setIsTorchOn(isTorchOn)

    override fun setConfig(throttleInterval: Double, viewFinderType: String?, barcodeTypes: String?, scanArea: String?) =
        osirisManager.setUpScannerConfig(
            throttleInterval, viewFinderType, barcodeTypes, BarcodeUtils.getOsirisScanAreaType(scanArea)
        )

    override fun setScanMode(scanMode: String?) {
        // Osiris picks its own camera resolution.
    }

    override fun resetHapticsConfig() = osirisManager.setHapticConfig(null)

    override fun setHapticConfig(hapticsFeedbackConfig: HapticsFeedbackConfig?) =
        osirisManager.setHapticConfig(hapticsFeedbackConfig ?: HapticsFeedbackConfig.getDefaultConfig())

    override fun setCameraType(isNativeCameraEnabled: Boolean) = osirisManager.setCameraType(isNativeCameraEnabled)

    override fun setScanActionType(scanActionType: String?) {
        // Any value other than exactly "continuous", null included, means single scan.
        isContinuousScan = scanActionType == "continuous"
        osirisManager.setScanActionType(scanActionType)
    }

    override fun setScanState(themeState: Boolean) {
        osirisManager.setScanState(themeState)
        // The state reaches the manager before the scanner is resumed or paused.
        if (themeState) osirisManager.resumeScanner() else osirisManager.pauseScanner()
    }

    override fun isScanningEnabled(): Boolean = osirisManager.isScanningEnabled()

    override fun onScannerResumed() {
        // The container is shown before resuming; on pause the scanner stops first and the
        // container is hidden after.
        previewContainer?.visibility = VISIBLE
        osirisManager.resumeScanner()
    }

    override fun onScannerPaused() {
        osirisManager.pauseScanner()
        previewContainer?.visibility = INVISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int) {
        if (requestCode == 8888) osirisManager.resumeScanner()
    }

    override fun releaseView() = osirisManager.releaseScanner()

    override fun onDropView() = osirisManager.onDropView()

    override fun clearOverlays() {
    }
}
