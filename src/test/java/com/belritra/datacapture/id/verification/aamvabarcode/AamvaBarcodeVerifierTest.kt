/*
 * Checks how a failed AAMVA barcode verification becomes the message passed to connection-failure
 * callbacks. The verify helper stores a prepared native response in
 * IdNativeShadows.AamvaVerifier.response, builds a verifier for a licence-keyed context, and runs
 * it on one captured ID. The test then builds two failing responses that differ only in their
 * server JSON and compares the resulting messages.
 */
package com.belritra.datacapture.id.verification.aamvabarcode

import android.app.Application
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierError
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = [IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA],
    shadows = [IdNativeShadows.AamvaVerifier::class]
)
class AamvaBarcodeVerifierTest {
    /**
     * The captured ID wraps a mocked native object, since only the response set in verify decides
     * the outcome here.
     */
    private val capturedId = CapturedId.forNativeImpl(mock(NativeCapturedId::class.java))

    private fun verify(response: NativeAamvaBarcodeVerifierResponse): AamvaBarcodeVerificationTask {
        IdNativeShadows.AamvaVerifier.response = response
        return AamvaBarcodeVerifier.create(DataCaptureContext.forLicenseKey("key")).verify(capturedId)
    }

    @Test
    fun failureMessageCarriesTheServerJsonOnlyWhenThereIsOne() {
        // The first server JSON is real and the second is only whitespace. The expected list shows
        // that a blank server JSON leaves the message as the bare error text, with no JSON line
        // appended.
        val messages = listOf("{\"code\":400}", " ").map { json ->
            val error = mock(NativeAamvaBarcodeVerifierError::class.java)
            `when`(error.error).thenReturn("bad request")
            `when`(error.serverResponseJson).thenReturn(json)
            val response = mock(NativeAamvaBarcodeVerifierResponse::class.java)
            `when`(response.error).thenReturn(error)
            var message: String? = null
            // The message is read right after this call, so the assertion relies on the failure
            // callback having run before verify returns.
            verify(response).doOnConnectionFailure { message = it.message }
            message
        }

        assertEquals(listOf("bad request\nJSON: {\"code\":400}", "bad request"), messages)
    }
}
