/*
 * Starts verification of a captured ID in native code and returns a task at once. When the native
 * call completes, its callback turns the response into either a wrapped result or an error and
 * hands it to that task. Verifiers are built only through the companion. The companion's
 * initializer first tries to enable offline verification. An empty endpoint falls back to the
 * default native verifier.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifier
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierCallable
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResponse
import com.belritra.datacapture.id.verification.tryEnableOfflineVerification

import kotlin.jvm.JvmStatic

/** Verifies captured AAMVA barcodes. */
class AamvaBarcodeVerifier
private constructor(
    private val nativeImpl: NativeAamvaBarcodeVerifier
) {

    fun verify(capturedId: CapturedId): AamvaBarcodeVerificationTask {
        @Suppress("LocalVariableName")
        val _task = AamvaBarcodeVerificationTask._create()
        // The callback may run after verify has returned. The task keeps the outcome, so handlers
        // registered later still receive it.
        nativeImpl.verifyWrapped(capturedId.nativeImpl).then(object : NativeAamvaBarcodeVerifierCallable() {
            override fun run(nativeResponse: NativeAamvaBarcodeVerifierResponse) {
                if (nativeResponse.isSuccess) {
                    val result = nativeResponse.result
                    _task._setResult(AamvaBarcodeVerificationResult.forNativeImpl(result))
                } else {
                    // The message is the native error text, followed on a new line by the server
                    // JSON only when that JSON is non-null and not blank; for example, error
                    // "timeout" with JSON "{}" gives "timeout\nJSON: {}".
                    val errorMessage = buildString {
                        append(nativeResponse.error.error)
                        nativeResponse.error.serverResponseJson?.takeIf { it.isNotBlank() }?.let {
                            append("\nJSON: ${nativeResponse.error.serverResponseJson}")
                        }
                    }
                    // Failure reaches callers as a plain Throwable that carries only this message.
                    _task._setError(Throwable(errorMessage))
                }
            }
        })
        return _task
    }

    internal companion object {

        /**
         * Runs once, when the companion is first initialized, so before any verifier is created
         * through its factories.
         */
        init {
            tryEnableOfflineVerification()
        }

        fun create(context: DataCaptureContext): AamvaBarcodeVerifier {
            val verifier = NativeAamvaBarcodeVerifier.create(context._impl())
            return forNativeImpl(verifier)
        }

        /**
         * Reached by reflection. A non-empty endpoint builds the native verifier with that model
         * metadata endpoint, while an empty string takes the ordinary create path.
         */
        @JvmStatic
        @UsedByReflection
        internal fun createWithModelMetadataEndpoint(context: DataCaptureContext,
                                                     endpoint: String): AamvaBarcodeVerifier =
            if (endpoint.isNotEmpty()) {
                forNativeImpl(NativeAamvaBarcodeVerifier.createWithModelMetadataEndpoint(
                    context._impl(), endpoint))
            } else {
                create(context)
            }

        internal fun forNativeImpl(nativeImpl: NativeAamvaBarcodeVerifier):
            AamvaBarcodeVerifier = AamvaBarcodeVerifier(nativeImpl)

    }

}
