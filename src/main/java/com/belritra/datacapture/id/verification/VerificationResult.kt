/*
 * Wraps a native verification result and exposes its data consistency part and its AAMVA barcode
 * part, either of which may be absent. Equality and hashing use only those two values, with a
 * missing part treated as null in equals and as zero in hashCode.
 */
package com.belritra.datacapture.id.verification

import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationResult
import com.belritra.datacapture.id.internal.module.verification.NativeVerificationResult

class VerificationResult private constructor(
    private val nativeImpl: NativeVerificationResult
) {

    /**
     * This value is not cached: each read wraps the native result in a new DataConsistencyResult.
     * The new object still equals earlier ones, because that type compares by value.
     */
    val dataConsistency: DataConsistencyResult? get() =
        nativeImpl.dataConsistencyResult?.let(DataConsistencyResult::forNativeImpl)
    /**
     * Unlike dataConsistency, this value is wrapped once on first access, and the same object is
     * returned on every later read.
     */
    val aamvaBarcodeVerification: AamvaBarcodeVerificationResult? by lazy {
        nativeImpl.aamvaBarcodeVerification?.let(AamvaBarcodeVerificationResult::forNativeImpl)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.let { it::class } != VerificationResult::class) return false

        other as VerificationResult

        if (dataConsistency != other.dataConsistency) return false
        if (aamvaBarcodeVerification != other.aamvaBarcodeVerification) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dataConsistency?.hashCode() ?: 0
        result = 31 * result + (aamvaBarcodeVerification?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmSynthetic
        internal fun forNativeImpl(nativeImpl: NativeVerificationResult) =
            VerificationResult(nativeImpl)
    }
}
