package com.belritra.datacapture.id.capture

import android.app.Application
import android.graphics.Color
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.module.IdNativeShadows.FakeNativeIdCapture
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.sdk.init.IdLibraryLoaderContentProvider
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = [IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA],
    shadows = [
        IdNativeShadows.Creator::class, IdNativeShadows.Settings::class, IdNativeShadows.Feedback::class,
        IdNativeShadows.ScannerType::class, IdNativeShadows.DocumentsSelection::class, IdNativeShadows.IdCard::class,
        IdNativeShadows.RegionSpecific::class, IdNativeShadows.Overlay::class,
    ]
)
class IdCaptureTest {
    private val context = DataCaptureContext.forLicenseKey("key")

    @Before
    fun startTheSdkAsTheAppDoes() {
        Robolectric.setupContentProvider(IdLibraryLoaderContentProvider::class.java)
    }

    @Test
    fun capturedIdReachesTheListenerOfTheModeBuiltFromSettings() {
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

    @Test
    fun settingsReadBackTheDocumentsAndScannerTheyWereGiven() {
        val settings = IdCaptureSettings()
        val documents = listOf(IdCard(IdCaptureRegion.ANY), RegionSpecific(RegionSpecificSubtype.US_GREEN_CARD))

        settings.acceptedDocuments = documents
        settings.scannerType = SingleSideScanner(barcode = true, machineReadableZone = true)

        assertEquals(documents.toSet(), settings.acceptedDocuments.toSet())
        assertEquals(SingleSideScanner(true, true, false), settings.scannerType)
    }

    @Test
    fun overlayJoinsTheViewAndHandsItsBrushesToTheNativeOverlay() {
        val mode = IdCapture.forDataCaptureContext(context, IdCaptureSettings())
        val view = DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), context)

        val overlay = IdCaptureOverlay.newInstance(mode, view)
        overlay.setCapturedBrush(Brush(Color.TRANSPARENT, Color.YELLOW, 5f))

        assertEquals(listOf(overlay), view.overlays)
        assertEquals(NativeBrush(Color.TRANSPARENT, Color.YELLOW, 5f), overlayNative(overlay).capturedBrush)
    }

    private fun overlayNative(overlay: IdCaptureOverlay) =
        IdCaptureOverlay::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(overlay).let { adapter ->
            adapter.javaClass.getDeclaredField("_NativeIdCaptureOverlay").apply { isAccessible = true }
                .get(adapter) as com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
        }
}
