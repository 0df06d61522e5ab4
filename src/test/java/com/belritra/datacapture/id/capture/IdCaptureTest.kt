/*
 * Runs the ID capture settings and overlay through the SDK under Robolectric, with the SDK's
 * native core replaced by IdNativeShadows. Each test first starts the ID library's content
 * provider. It then checks that values written to SDK objects can be read back, either from the
 * settings themselves or, by reflection, from the native overlay they were forwarded to.
 */
package com.belritra.datacapture.id.capture

import android.app.Application
import android.graphics.Color
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.sdk.init.IdLibraryLoaderContentProvider
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Shadows only take effect on classes Robolectric instruments, which is why both package names are
 * listed beside the shadow classes.
 */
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
        // setupContentProvider creates the provider and calls its onCreate, as app start would; it
        // runs again before every test.
        Robolectric.setupContentProvider(IdLibraryLoaderContentProvider::class.java)
    }

    @Test
    fun settingsReadBackTheDocumentsAndScannerTheyWereGiven() {
        val settings = IdCaptureSettings()
        val documents = listOf(IdCard(IdCaptureRegion.ANY), RegionSpecific(RegionSpecificSubtype.US_GREEN_CARD))

        settings.acceptedDocuments = documents
        settings.scannerType = SingleSideScanner(barcode = true, machineReadableZone = true)

        // Compared as sets because the shadowed documents selection keeps documents in HashSets
        // grouped by region, so their order can change.
        assertEquals(documents.toSet(), settings.acceptedDocuments.toSet())
        // The scanner must read back equal to one built with its third flag false, since that flag
        // was not given when it was set.
        assertEquals(SingleSideScanner(true, true, false), settings.scannerType)
    }

    @Test
    fun overlayJoinsTheViewAndHandsItsBrushesToTheNativeOverlay() {
        val mode = IdCapture.forDataCaptureContext(context, IdCaptureSettings())
        val view = DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), context)

        val overlay = IdCaptureOverlay.newInstance(mode, view)
        overlay.setCapturedBrush(Brush(Color.TRANSPARENT, Color.YELLOW, 5f))

        // IdCaptureOverlay.newInstance must add the overlay to the view itself, because nothing
        // else here adds it.
        assertEquals(listOf(overlay), view.overlays)
        // The brush only reads back because the shadowed native overlay is a stateful mock that
        // returns what its setter stored, and NativeBrush is compared by equals.
        assertEquals(NativeBrush(Color.TRANSPARENT, Color.YELLOW, 5f), overlayNative(overlay).capturedBrush)
    }

    /**
     * Reads the overlay's private delegate and then that object's _NativeIdCaptureOverlay field;
     * renaming either field makes getDeclaredField throw NoSuchFieldException.
     */
    private fun overlayNative(overlay: IdCaptureOverlay) =
        IdCaptureOverlay::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(overlay).let { adapter ->
            adapter.javaClass.getDeclaredField("_NativeIdCaptureOverlay").apply { isAccessible = true }
                .get(adapter) as com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
        }
}
