/*
 * Holds the fixed set of readable messages used when an ID verification is reported as failed.
 * Each case is a singleton with a constant description, except AamvaVerificationFailed, which
 * builds its text from a Throwable.
 */
package com.wm.newArchitecture.sdk.belritra.idCapture

sealed class IDCaptureError(val description: String) {
    /**
     * The named companion declares no members.
     */
    companion object Errors

    // Data Consistency Event
    data object DataConsistencyVerificationError : IDCaptureError(
        "Data consistency verification error."
    )

    // AAMVA Barcode Verification Events
    data object LikelyForged : IDCaptureError(
        "Document is likely forged."
    )

    data object ForgedAamvaBarcode : IDCaptureError(
        "Document barcode is forged."
    )

    /**
     * The text is built once, at construction. A cause without a localized message renders as
     * "null" after the colon. Equality also compares the private cause.
     */
    data class AamvaVerificationFailed(private val cause: Throwable) : IDCaptureError(
        "AAMVA verification failed: ${cause.localizedMessage}"
    )

    // Generic Failure
    data object IdVerificationFailure : IDCaptureError(
        "ID verification failure."
    )

    // Other Specific Errors
    data object IdNotAvailableOnSuccess : IDCaptureError(
        "ID not available on success."
    )

    data object DocumentExpiresSoon : IDCaptureError("Document expires soon.")

    data object DocumentVoided : IDCaptureError("Document voided.")

    data object HolderUnderage : IDCaptureError("Holder is underage.")

    data object SingleImageNotRecognized : IDCaptureError(
        "Single image not recognized."
    )

    data object Timeout : IDCaptureError("Verification timed out.")

    data object IdCardExpired : IDCaptureError("ID card expired.")
}
