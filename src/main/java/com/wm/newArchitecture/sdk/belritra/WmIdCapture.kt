/*
 * Runs identity-document capture behind the WmBelritraAPI scanner interface. initialisePreview
 * builds the capture with a fixed list of accepted documents and rejection rules, adds it to the
 * context, and returns a view with an overlay and feedback attached. resumeScannerView starts a
 * coroutine that collects the repository's scanResults and registers the repository as the
 * capture's listener. Events therefore travel from the listener into the repository flow, then to
 * handleScanResult, then to scanReceiver. pauseScannerView cancels that collection, unregisters
 * the listener and disables capture. idCapture is lateinit, so initialisePreview must run before
 * resume, pause or result handling.
 */
package com.wm.newArchitecture.sdk.belritra

import android.content.Context
import android.graphics.Color
import android.view.View

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.DriverLicense
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureFeedback
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.capture.IdCard
import com.belritra.datacapture.id.capture.Passport
import com.belritra.datacapture.id.capture.RegionSpecific
import com.belritra.datacapture.id.capture.SingleSideScanner
import com.belritra.datacapture.id.capture.VisaIcao
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.model.IdCaptureConfig
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.belritra.config.IDCaptureConfig
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Scanner for identity documents built on Belritra ID Capture; results arrive through the
 * repository's flow and are forwarded to scanReceiver.
 */
class WmIdCapture(
    private val idCaptureConfig: IDCaptureConfig,
    private val idCaptureRepository: WmIdCaptureRepository
) : WmBelritraAPI() {

    // Belritra ID Capture components
    private lateinit var idCapture: IdCapture
    /**
     * This is set only through setScannerCoreConfig. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wmBelritraConfig: WmBelritraConfig
    /**
     * Holds the coroutine that collects scanResults, and is null while not listening. Resume
     * checks it to avoid starting a second collector, and pause cancels it.
     */
    private var listenerJob: Job? = null

    override fun setScannerCoreConfig(wmBelritraConfig: WmBelritraConfig) {
        this.wmBelritraConfig = wmBelritraConfig
    }

    override fun setUpScanner() {
        try {
            // An injection failure is reported to scanReceiver as the exception's class name and
            // message instead of being thrown, so setup returns normally.
            WmComponentImpl.libraryComponent.inject(this)
        } catch (throwable: Throwable) {
            scanReceiver.onScanError(throwable.javaClass.simpleName, throwable.localizedMessage)
        }
    }

    override fun initialisePreview(
        context: Context,
        dataCaptureContext: DataCaptureContext?,
        parentView: View
    ): DataCaptureView? {
        // Create IdCapture with default settings (creates settings object)
        val settings = createIdCaptureSettings()
        // Every later method uses the capture assigned here.
        idCapture = IdCapture.forDataCaptureContext(dataCaptureContext, settings)

        // Add IdCapture mode to context
        dataCaptureContext?.addMode(idCapture)

        // Create DataCaptureView with the context and return it
        val dataCaptureView = DataCaptureView.newInstance(context, dataCaptureContext)
        // The overlay binds to idCapture, so it must be created after the assignment above.
        setupOverlay(dataCaptureView)

        // Configure feedback
        configureFeedback()

        return dataCaptureView
    }

    override fun resumeScannerView() {
        // Start listening for ID capture results only if not already listening
        if (listenerJob == null || !listenerJob!!.isActive) {
            // A job that has completed or been cancelled is replaced, so repeated resumes leave a
            // single active collector.
            startListening()
        }

        // Add listener and enable IdCapture
        idCapture.addListener(idCaptureRepository)
        // Each resume adds the repository as a listener and each pause removes it, so resume and
        // pause calls should alternate.
        enableIdCapture()
    }

    override fun pauseScannerView() {
        // Stop listening for results
        stopListening()

        // Remove listener and disable IdCapture
        idCapture.removeListener(idCaptureRepository)
        // Disabling after unregistering leaves the capture idle until the next resume enables it
        // again.
        disableIdCapture()
    }

    override fun showOverlay() {
    }

    override fun hideOverlay() {
    }

    override fun getThrottleInterval(): Long {
        // The value comes from the inherited customThrottleValue; this class does not change it.
        return this.customThrottleValue
    }

    override fun getCameraSettings(): CameraSettings? {
        // Camera settings come from the injected IDCaptureConfig, not from the settings built in
        // createIdCaptureSettings.
        return idCaptureConfig.iDCaptureRecommendedSettings
    }

    private fun startListening() {
        // Collection runs in mainScope, so handleScanResult and the scanReceiver callbacks run in
        // that scope's context.
        listenerJob = mainScope.launch {
            // Collect scan results from the repository's shared flow
            idCaptureRepository.scanResults
                .collect { scanResult ->
                    handleScanResult(scanResult)
                }
        }
    }

    private fun stopListening() {
        listenerJob?.cancel()
        listenerJob = null
    }

    internal fun handleScanResult(scanResult: ScanResultEvent) {
        // When continuous scanning is off, capture is disabled before dispatch. CaptureResult and
        // CaptureFailure then re-enable it, while ScanComplete leaves it off.
        if (!isContinuousScanEnabled()) {
            disableIdCapture()
        }
        when (scanResult) {
            is ScanResultEvent.CaptureResult -> {
                // processData forwards the result and then re-enables capture.
                processData(scanResult)
            }

            is ScanResultEvent.CaptureFailure -> {
                // Handle capture failure
                scanReceiver.onScanError(scanResult.code, scanResult.description)
                // After the failure code and description are reported, capture is re-enabled so
                // the document can be scanned again.
                enableIdCapture()
            }

            is ScanResultEvent.ScanComplete -> {
                // Capture stays disabled until resumeScannerView enables it again.
                disableIdCapture()
            }
        }
    }

    private fun processData(result: ScanResultEvent.CaptureResult) {
        // Every result is reported as Symbology.PDF417, stamped with the current wall-clock time
        // in milliseconds. The document number is passed as the scanned data, and the whole event
        // is passed along as well.
        scanReceiver.onScanReceived(
            result.type,
            result.documentNumber,
            Symbology.PDF417,
            System.currentTimeMillis(),
            result
        )
        // Re-enabling after the callback lets the next document be captured without a resume.
        enableIdCapture()
    }


    private fun enableIdCapture() {
        idCapture.isEnabled = true
    }

    private fun disableIdCapture() {
        idCapture.isEnabled = false
    }

    private fun createIdCaptureSettings(): IdCaptureSettings {
        val settings = IdCaptureSettings()

        // Configure accepted document types
        val acceptedDocuments = listOf(
            IdCard(IdCaptureRegion.ANY),
            DriverLicense(IdCaptureRegion.ANY),
            Passport(IdCaptureRegion.ANY),
            VisaIcao(IdCaptureRegion.US),

            // Region-specific documents
            RegionSpecific(RegionSpecificSubtype.CANADA_TRIBAL_ID),
            RegionSpecific(RegionSpecificSubtype.US_GREEN_CARD),
            RegionSpecific(RegionSpecificSubtype.US_WORK_PERMIT),
            RegionSpecific(RegionSpecificSubtype.US_COMMON_ACCESS_CARD),
            RegionSpecific(RegionSpecificSubtype.US_UNIFORMED_SERVICES_ID),
            RegionSpecific(RegionSpecificSubtype.US_VETERAN_ID)
        )

        // Any document type missing from this list is not accepted by the capture.
        settings.acceptedDocuments = acceptedDocuments

        // Only a single side is scanned, read from its barcode or machine-readable zone; the
        // visual inspection zone is not used.
        settings.scannerType = SingleSideScanner(
            /* barcode = */ true,
            /* machineReadableZone = */ true,
            /* visualInspectionZone = */ false
        )

        // Security & compliance
        settings.rejectExpiredIds = true
        // Holders under 18 are rejected, and so are expired, voided and AAMVA-forged documents.
        // Rejections are drawn with the rejected brush and get no sound or vibration.
        settings.rejectHolderBelowAge = 18
        // Documents that are not REAL ID compliant are still accepted.
        settings.rejectNotRealIdCompliant = false
        settings.rejectForgedAamvaBarcodes = true
        settings.rejectVoidedIds = true

        // These settings are fixed; applyIDCaptureConfig does not change them.
        return settings
    }

    private fun setupOverlay(dataCaptureView: DataCaptureView) {
        val overlay = IdCaptureOverlay.newInstance(idCapture, dataCaptureView)
        // The captured and rejected brushes differ only in their second color, yellow against red;
        // the other arguments are the same.
        overlay.setCapturedBrush(idCaptureConfig.getBarcodeBrushColor(Color.TRANSPARENT, Color.YELLOW, 5.0f))
        overlay.setRejectedBrush(idCaptureConfig.getBarcodeBrushColor(Color.TRANSPARENT, Color.RED, 5.0f))
    }

    private fun configureFeedback() {
        val feedback = IdCaptureFeedback()
        // A successful capture plays the default vibration and sound, while a rejection produces
        // neither.
        feedback.idCaptured =
            Feedback(Vibration.defaultVibration(), Sound.defaultSound())
        feedback.idRejected = Feedback(null, null)
        // This needs idCapture to exist, so it runs after initialisePreview assigns it.
        idCapture.feedback = feedback
    }

    fun applyIDCaptureConfig(scannerConfig: IdCaptureConfig) {
        // IdCaptureConfig holds no settings yet, so the capture keeps those of createIdCaptureSettings.
    }

    private fun isContinuousScanEnabled(): Boolean {
        return true
    }

    companion object {
        private val DEFAULT_ANONYMIZATION_MODE =
            IdAnonymizationMode.FIELDS_ONLY
    }
}
