/*
 * Checks that a VerificationResult wrapping a mocked native result with an AAMVA barcode part
 * returns one wrapper object and a steady hash code across repeated calls.
 */
package com.belritra.datacapture.id.verification

import android.app.Application
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResult
import com.belritra.datacapture.id.internal.module.verification.NativeVerificationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerificationResultTest {

    @Test
    fun aResultWithAnAamvaPartKeepsOneWrapperAndOneHashCode() {
        val native = mock(NativeVerificationResult::class.java)
        `when`(native.aamvaBarcodeVerification).thenReturn(mock(NativeAamvaBarcodeVerifierResult::class.java))
        val result = VerificationResult.forNativeImpl(native)

        // assertSame needs the very same object on both reads, not merely an equal one.
        assertSame(result.aamvaBarcodeVerification, result.aamvaBarcodeVerification)
        assertEquals(result.hashCode(), result.hashCode())
    }
}
