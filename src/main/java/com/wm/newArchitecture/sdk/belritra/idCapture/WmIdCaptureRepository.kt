/*
 * Turns ID capture callbacks into ScanResultEvent values on a shared flow, processing one capture
 * or rejection at a time. A callback claims the isProcessing flag, then processDocument runs the
 * handling in a coroutine on scope. That handling emits ScanComplete, then either a result or a
 * CaptureFailure. Driver licences captured on both sides, or with unknown sides, first pass
 * through DriverLicenseVerifier, whose callback resumes the suspended coroutine. Result building
 * and failure reporting launch their own coroutines, so those emissions can arrive after the flag
 * is cleared.
 */
package com.wm.newArchitecture.sdk.belritra.idCapture

import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureListener
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.RejectionReason
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.model.VerificationFailureReason
import com.wm.newArchitecture.model.VerificationResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class WmIdCaptureRepository constructor(
    private val idCaptureResult: WmIdCaptureResult,
    private val driverLicenceVerifier: DriverLicenseVerifier,
) : IdCaptureListener {

    /**
     * No replay or buffer is configured, so emit suspends until current subscribers take the
     * value, and values emitted with no subscriber are dropped.
     */
    private val mutableScanResults = MutableSharedFlow<ScanResultEvent>()

    val scanResults: SharedFlow<ScanResultEvent> = mutableScanResults.asSharedFlow()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Default
     * keeps the handling off the callback thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /// required variable to prevent id capture from handling further
    /// callbacks while a previous capture is still being processed.
    internal val isProcessing = AtomicBoolean(false)

    override fun onIdCaptured(mode: IdCapture, id: CapturedId) {
        // Only the caller that flips the flag from false to true proceeds; the document number
        // argument plays no part in that decision.
        if (!canProcess(id.documentNumber)) return
        processDocument(getDocumentNumber(id)) {
            mutableScanResults.emit(ScanResultEvent.ScanComplete(id))
            if (id.isDriverLicense()) {
                handleDriverLicenseCapture(id)
            } else {
                createIDCaptureData(id)
            }
        }
    }

    override fun onIdRejected(
        mode: IdCapture,
        id: CapturedId?,
        reason: RejectionReason,
    ) {
        if (!canProcess(id?.documentNumber)) return
        // The id can be null here, so the failure carries an empty document number.
        processDocument(getDocumentNumber(id)) {
            mutableScanResults.emit(ScanResultEvent.ScanComplete(id))
            handleFailure(
                documentNumber = id?.documentNumber ?: "",
                code = reason.name,
                description = rejectionReasonToError(reason).description
            )
        }
    }

    private suspend fun handleDriverLicenseCapture(id: CapturedId) {
        // A front-only capture skips verification, front-and-back passes true for enableBarcode,
        // and any other value passes false, including a null viz.
        when (id.viz?.capturedSides) {
            CapturedSides.FRONT_ONLY ->
                createIDCaptureData(id)
            CapturedSides.FRONT_AND_BACK ->
                verifyDriverLicense(id, true, true)
            else ->
                verifyDriverLicense(id, false, true)
        }
    }

    /**
     * The coroutine suspends until one of the verifier callbacks resumes it; if neither runs, the
     * caller stays suspended until it is cancelled.
     */
    @Suppress("SameParameterValue")
    private suspend fun verifyDriverLicense(
        capturedId: CapturedId,
        enableBarcode: Boolean,
        positiveAgeBias: Boolean,
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        driverLicenceVerifier.verifyDriverLicense(
            capturedId = capturedId,
            checkDataConsistency = enableBarcode,
            checkAamva = positiveAgeBias,
            callback = object : DriverLicenseVerifier.VerificationCallback {
                override fun onVerificationSuccess(result: VerificationResult) {
                    scope.launch {
                        try {
                            // The result is built from the verifier's driverID, not from the
                            // scanned capturedId.
                            createIDCaptureData(result.driverID)
                            continuation.resume(Unit)
                        } catch (e: Exception) {
                            continuation.resumeWithException(e)
                        }
                    }
                }

                override fun onVerificationFailure(reason: VerificationFailureReason) {
                    scope.launch {
                        handleFailure(
                            documentNumber = getDocumentNumber(capturedId),
                            code = reason.type.name,
                            description = reason.errorMessage,
                        )
                        // A verification failure still resumes normally, so processDocument does
                        // not also report a PROCESSING_ERROR.
                        continuation.resume(Unit)
                    }
                }
            }
        )
    }

    /**
     * The event is built inside emitResult's own coroutine, so this returns before emitting, and
     * builder exceptions become a CaptureFailure there rather than reaching processDocument.
     */
    internal suspend fun createIDCaptureData(id: CapturedId) {
        emitResult(getDocumentNumber(id)) {
            val dateFormat = idCaptureResult.shortDateFormat()
            // A missing date becomes an empty string instead of a formatted date.
            val dateOfBirth = id.dateOfBirth?.let { dateFormat.format(it.localDate) }.orEmpty()
            val dateOfExpiry = id.dateOfExpiry?.let { dateFormat.format(it.localDate) }.orEmpty()
            // When fullName is empty, the name is joined from the non-null parts, so a firstName
            // of "Ana" with a null lastName gives "Ana".
            idCaptureResult.extract(id).copy(
                dateOfBirth = dateOfBirth,
                dateOfExpiry = dateOfExpiry,
                fullName = id.fullName.ifEmpty { listOfNotNull(id.firstName, id.lastName).joinToString(separator = " ").trim() },
                documentNumber = id.documentNumber.orEmpty()
            )
        }
    }

    internal fun handleFailure(
        documentNumber: String,
        code: String,
        description: String,
    ) {
        // Launching here lets non-suspending callers report failures, but the emit is not awaited.
        scope.launch {
            mutableScanResults.emit(
                value = ScanResultEvent.CaptureFailure(
                    documentNumber = documentNumber,
                    code = code,
                    description = description
                )
            )
        }
    }

    private fun rejectionReasonToError(rejectionReason: RejectionReason):
            IDCaptureError = when (rejectionReason) {
        RejectionReason.DOCUMENT_EXPIRED -> IDCaptureError.IdCardExpired
        RejectionReason.FORGED_AAMVA_BARCODE -> IDCaptureError.ForgedAamvaBarcode
        RejectionReason.TIMEOUT -> IDCaptureError.Timeout
        RejectionReason.DOCUMENT_VOIDED -> IDCaptureError.DocumentVoided
        RejectionReason.DOCUMENT_EXPIRES_SOON -> IDCaptureError.DocumentExpiresSoon
        RejectionReason.HOLDER_UNDERAGE -> IDCaptureError.HolderUnderage
        RejectionReason.SINGLE_IMAGE_NOT_RECOGNIZED -> IDCaptureError.SingleImageNotRecognized
        else -> IDCaptureError.IdNotAvailableOnSuccess
    }

    private fun canProcess(documentNumber: String?): Boolean = isProcessing.compareAndSet(false, true)

    private fun processDocument(
        documentNumber: String,
        block: suspend () -> Unit
    ) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                handleFailure(
                    documentNumber = documentNumber,
                    code = "PROCESSING_ERROR",
                    description = e.localizedMessage ?: "Unknown error"
                )
            } finally {
                // Clearing the flag in finally lets the next capture through even if the block
                // threw.
                isProcessing.set(false)
            }
        }
    }

    private fun emitResult(
        documentNumber: String,
        block: suspend () -> ScanResultEvent
    ) {
        scope.launch {
            try {
                mutableScanResults.emit(block())
            } catch (e: Exception) {
                mutableScanResults.emit(
                    ScanResultEvent.CaptureFailure(
                        documentNumber = documentNumber,
                        code = e.message ?: "UNKNOWN_ERROR",
                        description = e.localizedMessage ?: "Unexpected error occurred"
                    )
                )
            }
        }
    }

    /**
     * Both a null id and a null number give an empty string.
     */
    internal fun getDocumentNumber(id: CapturedId?): String = id?.documentNumber.orEmpty()
}
