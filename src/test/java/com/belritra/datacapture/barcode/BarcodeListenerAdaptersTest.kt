/*
 * Checks that the barcode SDK's listener adapters pass engine-side sessions on to public
 * listeners. Each test registers a public listener on a mode, feeds a native session in through
 * the mode's _impl(), and asserts that the listener got the public mode object and the session's
 * data. Robolectric supplies the Android application that the SDK objects are built in.
 */
package com.belritra.datacapture.barcode

import android.app.Application
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchListener
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSession
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeBarcodePickPublicSession
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePickListener
import com.belritra.datacapture.barcode.pick.capture.BarcodePickSession
import com.belritra.datacapture.barcode.pick.capture.BarcodePickSettings
import com.belritra.datacapture.barcode.pick.data.BarcodePickAsyncMapperProductProvider
import com.belritra.datacapture.barcode.pick.data.BarcodePickAsyncMapperProductProviderCallback
import com.belritra.datacapture.barcode.pick.data.BarcodePickProductProviderCallback
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK's reversed adapters hand what the engine reports to the public listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeListenerAdaptersTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own context, and both
     * modes attach to it.
     */
    private val context = DataCaptureContext.forLicenseKey("key")

    @Test
    fun batchSessionReachesTheListenerWithTheModeItWasAddedTo() {
        val batch = BarcodeBatch.forDataCaptureContext(context, BarcodeBatchSettings())
        // Every call is recorded, so single() below fails unless exactly one update arrived.
        val updates = mutableListOf<Pair<BarcodeBatch, BarcodeBatchSession>>()
        batch.addListener(object : BarcodeBatchListener {
            override fun onSessionUpdated(barcodeBatch: BarcodeBatch, session: BarcodeBatchSession, data: FrameData) {
                updates += barcodeBatch to session
            }
        })
        val corner = Point(0f, 0f)
        val tracked = TrackedBarcode(7, Barcode("0123", Symbology.CODE128, Quadrilateral(corner, corner, corner, corner)))
        // Barcode 7 is in the map and in the second list, while id 3 is only in the third list, so
        // the assertions can tell the added list from the removed one.
        val session = NativeBarcodeTrackingSession(mapOf(7 to tracked), listOf(tracked), listOf(3), 1)

        // Where the engine would report a tracking update.
        batch._impl().listeners.forEach { it.onSessionUpdated(batch._impl(), session, NativeFrameData(NativeImageBuffer(1, 1, listOf(ByteArray(4))))) }

        // The native call was made with _impl(), yet the listener must receive the public
        // BarcodeBatch it was added to.
        assertSame(batch, updates.single().first)
        // The public session must expose the native session's lists unchanged: [tracked] as added
        // and [3] as removed.
        assertEquals(listOf(tracked), updates.single().second.addedTrackedBarcodes)
        assertEquals(listOf(3), updates.single().second.removedTrackedBarcodes)
    }

    @Test
    fun pickSessionReachesTheListenerWithTheItemsTheEngineAdded() {
        // The provider's callback returns without calling back, because this test never asks for
        // product identifiers.
        val mapper = BarcodePickAsyncMapperProductProvider(emptySet(), object : BarcodePickAsyncMapperProductProviderCallback {
            override fun productIdentifierForItems(items: MutableList<Any?>?, callback: BarcodePickProductProviderCallback?) = Unit
        })
        val pick = BarcodePick(context, BarcodePickSettings(), mapper)
        val sessions = mutableListOf<Pair<BarcodePick, BarcodePickSession>>()
        pick.addListener(object : BarcodePickListener {
            // The observation callbacks are left empty; only session updates are recorded.
            override fun onObservationStarted(barcodePick: BarcodePick) = Unit

            override fun onObservationStopped(barcodePick: BarcodePick) = Unit

            override fun onSessionUpdated(barcodePick: BarcodePick, session: BarcodePickSession) {
                sessions += barcodePick to session
            }
        })

        // Stands where the engine would report a pick session; the set {"A1"} must come through as
        // the session's added items.
        pick._impl().dispatchSession(NativeBarcodePickPublicSession(setOf("A1")))

        // The listener gets the public BarcodePick, not _impl(), and exactly one session.
        assertSame(pick, sessions.single().first)
        assertEquals(setOf("A1"), sessions.single().second.addedItems)
    }
}
