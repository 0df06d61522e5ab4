/*
 * Exercises the barcode scan view and its preview overlay inside a Robolectric AppCompatActivity.
 * With no camera, a QR bitmap generated from a text is wrapped as an image proxy and handed
 * straight to the view's analyzer. The decoded result travels from the listener to the test
 * through a blocking queue, so the test can wait for it. Another test checks that a running view
 * follows a change in the stored settings, and a third hit-tests a tap against a barcode's box.
 * BarcodeDecoder holds a shared instance that is released after each test.
 */
package com.miroro.diamond.barcode.view.ui

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.BitmapImageProxy
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.barcodeBitmap
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.Location
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.SymbologyGroup
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.view.data.BarcodeSettingsDataStoreManager
import com.miroro.diamond.barcode.view.model.BarcodeFrame
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.BarcodeResultsListener
import com.miroro.diamond.barcode.view.model.ReticleType
import com.miroro.diamond.barcode.view.model.config.BarcodeScannerConfig
import com.miroro.diamond.barcode.view.model.config.OsirisBoundingBoxConfig
import com.miroro.diamond.barcode.view.model.config.ReticleConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanViewTest {

    @After
    fun release() = BarcodeDecoder.releaseInstance()

    /**
     * Basic symbologies with a rectangle reticle over the wide area; the first test also stores
     * WIDE as the selected area, so the config and the stored settings agree.
     */
    private fun wideBasicConfig() = BarcodeScannerConfig.Builder()
        .setSymbologyGroup(SymbologyGroup.BASIC)
        .setRetileConfig(ReticleConfig(ReticleType.RECTANGLE, ScanArea.WIDE))
        .build()

    // The view as com/wm's OsirisManager creates it; with no camera the frame comes from a bitmap.
    @Test
    fun aScannedFrameReachesTheResultsListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5e1f")
        runBlocking { BarcodeSettingsDataStoreManager.getInstance(activity).saveScanAreaSelectionState(ScanArea.WIDE) }
        // Results can be delivered off the test thread, so they go into a queue the test blocks
        // on.
        val results = LinkedBlockingQueue<Set<BarcodeResult>>()
        val listener = object : BarcodeResultsListener {
            override fun onError(errors: List<String>) = Unit
            override fun onBarcodeSuccess(
                barcodeResults: Set<BarcodeResult>,
                boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>,
            ) {
                results.add(barcodeResults)
            }
            override fun onBarcodeTapped(tappedBarcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) = Unit
        }
        val view = BarcodeScanView(activity, listener, wideBasicConfig())
        activity.setContentView(view)
        // Runs the attach work posted to the main looper before scanning starts.
        shadowOf(Looper.getMainLooper()).idle()

        view.startScanning()
        // The analyzer is read only after startScanning, and it is asserted non-null; the bitmap
        // encodes SQUIGGLY-0042 as a QR code.
        view.barcodeAnalyzer!!.analyze(BitmapImageProxy(barcodeBitmap("SQUIGGLY-0042")))

        // poll gives null if no result comes within 20 seconds, and the next line reports that
        // case.
        val result = results.poll(20, TimeUnit.SECONDS)
        assertNotNull("no result reached the listener", result)
        // Exactly one result, holding exactly one barcode, is expected.
        val barcode = result!!.single().barcodeFrame.barcodes.single()
        assertEquals("SQUIGGLY-0042", barcode.value)
        assertEquals(BarcodeFormat.QRCODE, barcode.format)
        view.cleanup()
    }

    // Multi-scan switched off in the stored settings is switched off on the running view.
    @Test
    fun multiScanSwitchedOffInTheSettingsIsOffOnTheView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5e1f")
        val settings = BarcodeSettingsDataStoreManager.getInstance(activity)
        val listener = object : BarcodeResultsListener {
            override fun onError(errors: List<String>) = Unit
            override fun onBarcodeSuccess(
                barcodeResults: Set<BarcodeResult>,
                boundingBoxOverlayMap: Map<String, BoundingBoxOverlayData>,
            ) = Unit
            override fun onBarcodeTapped(tappedBarcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) = Unit
        }
        // The view starts with multi-scan on, and the first settle waits until the stored settings
        // show it on too.
        val view = BarcodeScanView(activity, listener, wideBasicConfig(), useMultiScan = true)
        activity.setContentView(view)
        view.startScanning()
        // Idles the main looper every 50 ms until the condition holds or 10 seconds pass; on
        // timeout it returns silently and leaves the verdict to the assertion.
        fun settle(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        settle { runBlocking { settings.getBarcodeSettings().useMultiScan } }

        // Multi-scan is turned off in the store, not on the view, and the change must reach the
        // running view's flag.
        runBlocking { settings.saveUseMultiScan(false) }
        settle { !view.multiScanEnabled }

        assertEquals(false, view.multiScanEnabled)
        view.cleanup()
    }

    // A tap where a located barcode lies in the preview hits its rectangle box.
    @Test
    fun aTapOnALocatedBarcodeHitsItsRectangleBox() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val overlay = PreviewOverlay(activity, null)
        activity.setContentView(overlay)
        // The barcode's location spans 10 to 60 across and 200 to 220 down.
        val barcode = Barcode(BarcodeFormat.QRCODE, Location(top = 200f, left = 10f, bottom = 220f, right = 60f), value = "SQUIGGLY-0042")
        val overlayData = BoundingBoxOverlayData()
        // The same overlay data object goes into the config and into the map keyed by the
        // barcode's value.
        overlay.update(overlay, BarcodeFrame(setOf(barcode), 100, 300, Rect(), 0), OsirisBoundingBoxConfig(overlayData), mapOf(barcode.value to overlayData))
        shadowOf(Looper.getMainLooper()).idle()

        // A down event at x 30, y 210 falls inside that span, and onTouchEvent returning true
        // means the tap hit the box.
        assertEquals(true, overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 210f, 0)))
    }
}
