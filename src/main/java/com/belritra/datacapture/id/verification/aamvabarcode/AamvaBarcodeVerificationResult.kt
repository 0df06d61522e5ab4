/*
 * Wraps a native verifier result and exposes its verification status; only the internal
 * forNativeImpl factory can build one, because the constructor is private.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResult

/** The result of AAMVA barcode verification. */
class AamvaBarcodeVerificationResult private constructor(
    private val nativeImpl: NativeAamvaBarcodeVerifierResult
) {

    /**
     * Read through to the native result on each access, not stored here.
     */
    val status: AamvaBarcodeVerificationStatus
        get() = nativeImpl.verificationStatus

    internal companion object {
        internal fun forNativeImpl(
            nativeImpl: NativeAamvaBarcodeVerifierResult
        ): AamvaBarcodeVerificationResult = AamvaBarcodeVerificationResult(nativeImpl)
    }
}
