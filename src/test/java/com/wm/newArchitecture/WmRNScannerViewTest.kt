package com.wm.newArchitecture

import android.view.View
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.data.FrameData
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmbarcode.react.events
import com.wm.wmbarcode.react.scannerView
import com.wm.wmbarcode.react.square
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WmRNScannerViewTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    /** What a view's private state holds (the SDK objects the engine would call back). */
    private fun Any.field(name: String): Any? {
        var c: Class<*>? = javaClass
        while (c != null) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }.get(this)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    private fun awaitEvents(name: String): List<JavaOnlyMap> {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            events(context, name).takeIf { it.isNotEmpty() }?.let { return it }
            Thread.sleep(10)
        }
        return emptyList()
    }

    @Test
    fun continuousScanningEmitsScanReceived() {
        val view = scannerView(context, "WmRNScannerView", """{"scannerViewType":"continuous"}""")
        val scanner = view.field("scannerView") as View
        scanner.javaClass.getMethod("onScannerResumed").invoke(scanner)
        val capture = scanner.field("scannerCore")!!.field("belritraModule")!!.field("barcodeCapture") as BarcodeCapture
        val session = BarcodeCaptureSession(Barcode("0123456789012", Symbology.EAN13_UPCA, square))
        capture.listeners.forEach { it.onBarcodeScanned(capture, session, mock(FrameData::class.java)) }

        val scan = awaitEvents("scanReceived").single()
        assertEquals("UPC-A", scan.getString("type"))
        assertEquals("123456789012", scan.getString("value"))
    }
}
