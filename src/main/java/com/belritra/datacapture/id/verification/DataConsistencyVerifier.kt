/*
 * Checks a captured ID for data consistency by passing its native object to a native verifier
 * created from a data capture context. A null native result is returned as null; any other result
 * is wrapped as a DataConsistencyResult.
 */
package com.belritra.datacapture.id.verification

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.NativeDataConsistencyVerifier

class DataConsistencyVerifier private constructor(
    private val nativeImpl: NativeDataConsistencyVerifier
) {
    fun verify(capturedId: CapturedId): DataConsistencyResult? {
        return nativeImpl.verify(capturedId.nativeImpl)?.let(DataConsistencyResult::forNativeImpl)
    }

    companion object {
        @JvmSynthetic
        internal fun forNativeImpl(nativeImpl: NativeDataConsistencyVerifier) =
            DataConsistencyVerifier(nativeImpl)

        fun create(context: DataCaptureContext): DataConsistencyVerifier {
            return forNativeImpl(NativeDataConsistencyVerifier.create(context._impl()))
        }
    }
}
