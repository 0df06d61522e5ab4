/*
 * Verifies a captured driver's license in up to two stages, a synchronous data consistency check
 * and an asynchronous AAMVA barcode check, and reports the outcome through a VerificationCallback.
 * verifyDriverLicense runs the consistency stage first and, when asked, hands off to
 * performAamvaVerification, which starts a task whose result handler or connection-failure handler
 * delivers the callback. The verificationRunning flag and barcodeVerificationTask are shared
 * between these steps: the AAMVA stage sets the flag, and each handler clears it and drops the
 * task, so a new request is refused while a barcode check is pending.
 */
package com.wm.newArchitecture.sdk.belritra.idCapture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.verification.DataConsistencyResult
import com.belritra.datacapture.id.verification.DataConsistencyVerifier
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationResult
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationStatus
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationTask
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerifier
import com.wm.newArchitecture.bridge.WmScannerModuleImpl
import com.wm.newArchitecture.model.VerificationFailureReason
import com.wm.newArchitecture.model.VerificationResult
import com.wm.newArchitecture.modes.VerificationType

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The running guard belongs to each instance, so two instances never block each other.
 */
class DriverLicenseVerifier {
    // Verification instances
    private lateinit var dataConsistencyVerifier: DataConsistencyVerifier
    private lateinit var aamvaBarcodeVerifier: AamvaBarcodeVerifier

    // Run flag to prevent concurrent verifications
    private val verificationRunning = AtomicBoolean(false)
    /**
     * Assigned once both handlers are attached, and reset to null by whichever handler runs.
     */
    private var barcodeVerificationTask: AamvaBarcodeVerificationTask? = null

    init {
        // The verifiers can only be built from the context the scanner module already holds, so
        // that context must exist before this class is constructed; otherwise both lateinit fields
        // stay unset.
        val dataCaptureContext = WmScannerModuleImpl.dataCaptureContextInstance
        if (dataCaptureContext != null) {
            // Initialize verifiers
            dataConsistencyVerifier = DataConsistencyVerifier.create(dataCaptureContext)
            aamvaBarcodeVerifier = AamvaBarcodeVerifier.create(dataCaptureContext)
        }
    }

    /**
     * With both check flags false, verifyDriverLicense calls neither method.
     */
    interface VerificationCallback {
        fun onVerificationSuccess(result: VerificationResult)
        fun onVerificationFailure(reason: VerificationFailureReason)
    }

    /**
     * The flags choose the path: (true, false) ends with a consistency success or failure, (false,
     * true) goes straight to the barcode check, and (true, true) reports a consistency failure at
     * once but stays silent on a pass and lets the barcode check answer.
     */
    fun verifyDriverLicense(
        capturedId: CapturedId,
        checkDataConsistency: Boolean,
        checkAamva: Boolean,
        callback: VerificationCallback
    ) {
        // Check if a verification is already running
        if (verificationRunning.get()) {
            // Only the AAMVA stage sets the flag, so this refusal happens only while a barcode
            // check is pending; a consistency-only call never sets it.
            callback.onVerificationFailure(
                VerificationFailureReason(
                    type = VerificationType.JOB_ALREADY_RUNNING,
                    errorMessage = IDCaptureError.IdVerificationFailure.description
                )
            )
            return
        }

        // Data Consistency Verification
        if (checkDataConsistency) {
            val consistencyResult = performDataConsistencyVerification(capturedId)

            // Early exit if data consistency check fails
            if (consistencyResult == null || !consistencyResult.allChecksPassed) {
                // A null result means the verifier threw, and it is reported exactly like failed
                // checks, as FORGED with the consistency message.
                callback.onVerificationFailure(
                    VerificationFailureReason(
                        type = VerificationType.FORGED,
                        errorMessage = IDCaptureError.DataConsistencyVerificationError.description
                    )
                )
                return
            }

            // If data consistency passes and no AAMVA check follows, call success callback
            if (!checkAamva) callback.onVerificationSuccess(
                VerificationResult(
                    driverID = capturedId,
                    isValid = true,
                    verificationType = VerificationType.DATA_CONSISTENCY,
                    dataConsistencyResult = consistencyResult
                )
            )
        }

        // AAMVA Verification
        if (checkAamva) {
            // The AAMVA outcome is the one callback of a call that checks both.
            performAamvaVerification(capturedId, callback)
        }
    }

    /**
     * Any Exception from the verifier is turned into null, so callers see no exception from this
     * stage.
     */
    private fun performDataConsistencyVerification(capturedId: CapturedId): DataConsistencyResult? {
        return try {
            val result = dataConsistencyVerifier.verify(capturedId)
            result
        } catch (e: Exception) {
            null // Return null to indicate failure
        }
    }

    /**
     * The flag is set before the task is created and stays set until one of the two handlers runs.
     */
    private fun performAamvaVerification(
        capturedId: CapturedId,
        callback: VerificationCallback
    ) {
        // Start verification
        verificationRunning.set(true)

        // Create verification task
        val task = aamvaBarcodeVerifier.verify(capturedId)

        // Handle successful result
        task.doOnVerificationResult { result: AamvaBarcodeVerificationResult ->
            verificationRunning.set(false)
            barcodeVerificationTask = null

            // Handle different verification results
            when (result.status) {
                // AUTHENTIC is the only status that produces a success; it carries the raw barcode
                // result.
                AamvaBarcodeVerificationStatus.AUTHENTIC -> {
                    callback.onVerificationSuccess(
                        VerificationResult(
                            driverID = capturedId,
                            isValid = true,
                            verificationType = VerificationType.AAMVA_BARCODE,
                            aamvaResult = result
                        )
                    )
                }

                AamvaBarcodeVerificationStatus.LIKELY_FORGED -> {
                    callback.onVerificationFailure(
                        VerificationFailureReason(
                            type = VerificationType.LIKELY_FORGED,
                            errorMessage = IDCaptureError.LikelyForged.description
                        )
                    )
                }

                // This reuses the FORGED type of a failed consistency check, so only the message
                // tells the two causes apart.
                AamvaBarcodeVerificationStatus.FORGED -> {
                    callback.onVerificationFailure(
                        VerificationFailureReason(
                            type = VerificationType.FORGED,
                            errorMessage = IDCaptureError.ForgedAamvaBarcode.description
                        )
                    )
                }
            }
        }

        // Handle connection failure
        task.doOnConnectionFailure { exception: Throwable ->
            verificationRunning.set(false)
            // State is cleared before the callback, as in the result handler, so the callback can
            // start a new verification.
            barcodeVerificationTask = null

            // A connection failure is reported as a failed AAMVA check, with the exception's
            // localized message in the text.
            callback.onVerificationFailure(
                VerificationFailureReason(
                    type = VerificationType.AAMVA_BARCODE,
                    errorMessage = IDCaptureError.AamvaVerificationFailed(exception).description
                )
            )
        }

        barcodeVerificationTask = task
    }
}
