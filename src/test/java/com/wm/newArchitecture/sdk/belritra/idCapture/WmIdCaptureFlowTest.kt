/*
 * Sends a mocked captured ID through an IdCapture mode on the shared data capture context into
 * WmIdCaptureRepository, and collects its scanResults. Before the mode is built, each capture puts
 * the verifier response the test wants on IdNativeShadows.AamvaVerifier. It then waits for two
 * events: ScanComplete, then a CaptureResult or CaptureFailure. The tests cover authentic and
 * forged licenses, a verifier error, and front and back sides that disagree.
 */
package com.wm.newArchitecture.sdk.belritra.idCapture

import android.app.Application
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.Sex
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.module.IdNativeShadows.FakeNativeIdCapture
import com.belritra.datacapture.id.internal.module.data.NativeBarcodeResult
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierError
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResponse
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResult
import com.belritra.datacapture.id.internal.sdk.init.IdLibraryLoaderContentProvider
import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationStatus
import com.wm.newArchitecture.bridge.WmScannerModuleImpl
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.modes.VerificationType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A driver license the ID capture mode reports goes through the app's repository and verifier. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = [IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA],
    shadows = [IdNativeShadows.Creator::class, IdNativeShadows.Settings::class, IdNativeShadows.Feedback::class,
        IdNativeShadows.AamvaVerifier::class, IdNativeShadows.ConsistencyVerifier::class]
)
class WmIdCaptureFlowTest {
    /**
     * Builds a successful verifier response whose result carries the given status; the id defaults
     * to a fresh license() mock.
     */
    private fun capture(status: AamvaBarcodeVerificationStatus, id: NativeCapturedId = license()): List<ScanResultEvent> {
        val result = mock(NativeAamvaBarcodeVerifierResult::class.java)
        `when`(result.verificationStatus).thenReturn(status)
        val response = mock(NativeAamvaBarcodeVerifierResponse::class.java)
        `when`(response.isSuccess).thenReturn(true)
        `when`(response.result).thenReturn(result)
        return capture(response, id)
    }

    private fun capture(response: NativeAamvaBarcodeVerifierResponse, id: NativeCapturedId): List<ScanResultEvent> {
        // Runs on every capture, together with a new repository and mode, so a test that captures
        // twice shares no state between the two.
        Robolectric.setupContentProvider(IdLibraryLoaderContentProvider::class.java)
        IdNativeShadows.AamvaVerifier.response = response
        val repository = WmIdCaptureRepository(WmIdCaptureResult(), DriverLicenseVerifier())
        val mode = IdCapture.forDataCaptureContext(WmScannerModuleImpl.dataCaptureContextInstance, IdCaptureSettings())
        mode.addListener(repository)
        // A thread-safe list, since events may be appended off the test thread while the wait loop
        // reads its size.
        val events = CopyOnWriteArrayList<ScanResultEvent>()
        // Dispatchers.Unconfined starts collecting at once on this thread, so the subscription
        // exists before the capture below fires.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { repository.scanResults.collect { events += it } }

        // Where the engine would report a captured ID.
        val native = mode._impl() as FakeNativeIdCapture
        native.listeners.single().onIdCaptured(native, id)
        val deadline = System.currentTimeMillis() + 5000
        // Waits at most 5 s for two events; with fewer, a caller's events[1] throws.
        while (events.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Cancelled so the collector does not outlive this capture.
        collector.cancel()
        return events
    }

    private fun license(): NativeCapturedId {
        val id = mock(NativeCapturedId::class.java)
        `when`(id.fullName).thenReturn("JANE DOE")
        `when`(id.documentNumber).thenReturn("D1234567")
        `when`(id.documentType).thenReturn(IdCaptureDocumentType.DRIVER_LICENSE)
        `when`(id.issuingCountry).thenReturn(IdCaptureRegion.US)
        `when`(id.sexType).thenReturn(Sex.FEMALE)
        // A day of 0 is an unknown day: the first of the month.
        `when`(id.dateOfBirth).thenReturn(NativeDate(0, 7, 1990))
        return id
    }

    /** Both sides read: the front's fields against the back's barcode, before the AAMVA check. */
    private fun twoSidedLicense(barcodeBirthYear: Int): NativeCapturedId {
        val front = mock(NativeVizResult::class.java)
        `when`(front.capturedSides).thenReturn(CapturedSides.FRONT_AND_BACK)
        `when`(front.fullName).thenReturn("Jane Doe")
        `when`(front.documentNumber).thenReturn("D123-4567")
        `when`(front.dateOfBirth).thenReturn(NativeDate(1, 7, 1990))
        val back = mock(NativeBarcodeResult::class.java)
        `when`(back.fullName).thenReturn("DOE, JANE")
        `when`(back.documentNumber).thenReturn("D1234567")
        // Front and back differ in name and number formatting but agree on both with year 1990.
        // With 1991 only the birth year differs, which the consistency check is expected to
        // reject.
        `when`(back.dateOfBirth).thenReturn(NativeDate(1, 7, barcodeBirthYear))
        val id = license()
        `when`(id.vizResult).thenReturn(front)
        `when`(id.barcodeResult).thenReturn(back)
        return id
    }

    @Test
    fun authenticLicenseComesOutAsCaptureResult() {
        val events = capture(AamvaBarcodeVerificationStatus.AUTHENTIC)

        assertEquals(ScanResultEvent.ScanComplete::class, events[0]::class)
        val result = events[1] as ScanResultEvent.CaptureResult
        // The date comes from license()'s NativeDate(0, 7, 1990): an unknown day 0 becomes the
        // first, giving "1990-07-01".
        assertEquals("JANE DOE" to "1990-07-01", result.fullName to result.dateOfBirth)
    }

    @Test
    fun forgedLicenseComesOutAsFailure() {
        val events = capture(AamvaBarcodeVerificationStatus.FORGED)

        assertEquals("D1234567", (events[1] as ScanResultEvent.CaptureFailure).documentNumber)
    }

    @Test
    fun unreachableVerificationServiceIsNotReportedAsForged() {
        // isSuccess is not stubbed, so the Mockito mock returns false and the response carries
        // only the "timeout" error.
        val error = mock(NativeAamvaBarcodeVerifierError::class.java)
        `when`(error.error).thenReturn("timeout")
        val response = mock(NativeAamvaBarcodeVerifierResponse::class.java)
        `when`(response.error).thenReturn(error)

        val failure = capture(response, license())[1] as ScanResultEvent.CaptureFailure
        // An unreachable verifier fails with code AAMVA_BARCODE, not FORGED.
        assertEquals(VerificationType.AAMVA_BARCODE.name, failure.code)
    }

    @Test
    fun sidesThatDisagreeFailTheDataConsistencyCheck() {
        val agreeing = capture(AamvaBarcodeVerificationStatus.AUTHENTIC, twoSidedLicense(1990))
        assertEquals("JANE DOE", (agreeing[1] as ScanResultEvent.CaptureResult).fullName)

        val failure = capture(AamvaBarcodeVerificationStatus.AUTHENTIC, twoSidedLicense(1991))[1] as ScanResultEvent.CaptureFailure
        // Disagreeing sides fail with code FORGED and the data-consistency error's description,
        // even though the AAMVA status is AUTHENTIC.
        assertEquals(VerificationType.FORGED.name to IDCaptureError.DataConsistencyVerificationError.description,
            failure.code to failure.description)
    }
}
