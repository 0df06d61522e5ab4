/*
 * Tests the multi-scanner React view and its overlays under Robolectric. One test feeds a batch
 * tracking session into the listeners by hand and expects a scanReceived event listing the
 * barcodes. Another checks that clearOverlays, called with a view tag, resolves the view through a
 * mocked Fabric UIManager and empties its overlay map. The last shows that an overlay attached to
 * an activity displays its configured title.
 */
package com.wm.wmbarcode.react

import android.app.Activity
import android.widget.TextView
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UIManager
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.model.AROverlayData
import com.wm.wmscanner.react.R
import com.wm.wmscanner.view.MultiScannerView
import com.wm.wmscanner.view.MultiscannerOverlayView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WmMultiScannerViewTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun aBatchSessionsNewBarcodesComeOutAsScannedItems() {
        scannerView(context, "WmMultiScannerView", """{"license":"key","isScanning":true}""")
        // The listeners fired below are read from this batch, so the scan event only appears if
        // the view registered on the batch this lookup returns for the same license.
        val batch = BelritraCore.getBarcodeBatch(BelritraCore.getDataCaptureContextInstance("key"), BarcodeBatchSettings())
        val tracked = listOf(
            TrackedBarcode(1, Barcode("0123456789012", Symbology.EAN13_UPCA, square)),
            TrackedBarcode(2, Barcode("ABC-1", Symbology.CODE128, square))
        )
        val session = NativeBarcodeTrackingSession(tracked.associateBy { it.identifier }, tracked, emptyList(), 1)
        // Each listener gets the session update the SDK would deliver for a frame, with the frame
        // data mocked.
        batch._impl().listeners.forEach { it.onSessionUpdated(batch._impl(), session, mock(NativeFrameData::class.java)) }

        val items = events(context, "scanReceived").single().getArray("scannedItems")!!
        // The EAN13_UPCA value "0123456789012" must come out as the 12-digit "123456789012" typed
        // "UPC-A", while the Code 128 value is unchanged; order follows the tracked list.
        assertEquals(listOf("123456789012" to "UPC-A", "ABC-1" to "Code 128"),
            (0 until items.size()).map { items.getMap(it)!!.let { m: ReadableMap -> m.getString("value") to m.getString("type") } })
    }

    @Test
    fun clearOverlaysFindsTheViewByItsTag() {
        val view = scannerView(context, "WmMultiScannerView", """{"license":"key","overlayConfig":{"updateOverlay":{"0123":["red","#FF0000"]}}}""")
        // Reads the private overlay manager by reflection; its map holds the single key "0123"
        // from the updateOverlay prop.
        val overlays = (MultiScannerView::class.java.getDeclaredField("overlayManager").apply { isAccessible = true }.get(view) as OverlayManager).getOverlayMap()
        assertEquals(setOf("0123"), overlays.keys)
        // Bridgeless, as the app runs: the tag resolves through the Fabric UIManager.
        context.fabricUIManager = mock(UIManager::class.java).also { `when`(it.resolveView(7)).thenReturn(view) }
        // The one argument is the view tag 7, which the mocked UIManager resolves to the view.
        AppHost.call(scannerModule(context, "ScannerModule"), "clearOverlays", JSONArray("[7]"), null, null)
        ShadowLooper.idleMainLooper()
        // overlays was fetched before the call, so this passes only if getOverlayMap gives the
        // live map.
        assertTrue(overlays.isEmpty())
    }

    @Test
    fun anAttachedOverlayGetsItsTitle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = MultiscannerOverlayView(activity, -1)
        activity.setContentView(overlay)
        // Lets posts from attaching the view run before the overlay is configured.
        ShadowLooper.idleMainLooper()
        overlay.setOverlayConfig(AROverlayData("Aisle 4", null, "#FF0000", "#00FF00", "#0000FF", "#000000"), "0123", 120, 60)
        val title = overlay.findViewById<TextView>(R.id.title_text)
        // The title can be set asynchronously, so this waits while it stays empty: at most 200
        // rounds of 10 ms, about 2 s.
        repeat(200) { if (title.text.isEmpty()) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        assertEquals("Aisle 4", title.text.toString())
    }
}
