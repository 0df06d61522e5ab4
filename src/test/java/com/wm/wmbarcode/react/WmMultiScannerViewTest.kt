package com.wm.wmbarcode.react

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmscanner.core.BelritraCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WmMultiScannerViewTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun aBatchSessionsNewBarcodesComeOutAsScannedItems() {
        scannerView(context, "WmMultiScannerView", """{"license":"key","isScanning":true}""")
        val batch = BelritraCore.getBarcodeBatch(BelritraCore.getDataCaptureContextInstance("key"), BarcodeBatchSettings())
        val tracked = listOf(
            TrackedBarcode(1, Barcode("0123456789012", Symbology.EAN13_UPCA, square)),
            TrackedBarcode(2, Barcode("ABC-1", Symbology.CODE128, square))
        )
        val session = NativeBarcodeTrackingSession(tracked.associateBy { it.identifier }, tracked, emptyList(), 1)
        batch._impl().listeners.forEach { it.onSessionUpdated(batch._impl(), session, mock(NativeFrameData::class.java)) }

        val items = events(context, "scanReceived").single().getArray("scannedItems")!!
        assertEquals(listOf("123456789012" to "UPC-A", "ABC-1" to "Code 128"),
            (0 until items.size()).map { items.getMap(it)!!.let { m: ReadableMap -> m.getString("value") to m.getString("type") } })
    }
}
