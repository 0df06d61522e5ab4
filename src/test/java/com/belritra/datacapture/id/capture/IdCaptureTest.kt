package com.belritra.datacapture.id.capture

import android.app.Application
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.module.IdNativeShadows.FakeNativeIdCapture
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.Calendar
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = [IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA],
    shadows = [IdNativeShadows.Creator::class, IdNativeShadows.Settings::class, IdNativeShadows.Feedback::class]
)
class IdCaptureTest {
    @Test
    fun capturedIdReachesTheListenerOfTheModeBuiltFromSettings() {
        val context = DataCaptureContext.forLicenseKey("key")
        val mode = IdCapture.forDataCaptureContext(context, IdCaptureSettings())
        val captured = mutableListOf<CapturedId>()
        mode.addListener(object : IdCaptureListener {
            override fun onIdCaptured(idCapture: IdCapture, id: CapturedId) {
                assertSame(mode, idCapture)
                captured += id
            }

            override fun onIdRejected(idCapture: IdCapture, id: CapturedId?, rejectionReason: RejectionReason) = Unit
        })
        val native = mode._impl() as FakeNativeIdCapture
        val id = mock(NativeCapturedId::class.java)
        `when`(id.firstName).thenReturn("JANE")
        // A day of 0 is an unknown day.
        `when`(id.dateOfBirth).thenReturn(NativeDate(0, 7, 1990))

        native.listeners.single().onIdCaptured(native, id)

        assertEquals("JANE", captured.single().firstName)
        val firstOfJuly = Calendar.getInstance().apply { clear(); set(1990, Calendar.JULY, 1) }.time
        assertEquals(firstOfJuly, captured.single().dateOfBirth!!.localDate)
    }
}
