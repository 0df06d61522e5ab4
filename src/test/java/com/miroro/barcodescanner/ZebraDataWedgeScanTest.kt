/*
 * Checks that a DataWedge scan broadcast reaches the WmBarcodeScanner module as a "scanned"
 * JavaScript event on a device that reports Zebra as its maker. The module is fetched and
 * initialized through AppHost, its methods are called by name with JSON arguments, the broadcast
 * is sent, and the main looper is idled so the receiver runs.
 */
package com.miroro.barcodescanner

import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class ZebraDataWedgeScanTest {
  @Test
  fun aDataWedgeBroadcastReachesWmBarcodeScanner() {
    // Set before the module is created, so it sees a Zebra device.
    ShadowBuild.setManufacturer("Zebra Technologies")
    val app = RuntimeEnvironment.getApplication()
    val context = TestReactContext(app)
    val module = AppHost.module(context, "WmBarcodeScanner").also { it.initialize() }
    // Calls a module method by name, with its arguments given as a JSON array text, and returns
    // the promise it settled.
    fun call(method: String, args: String) = TestPromise().also { AppHost.call(module, method, JSONArray(args), it, null) }

    assertEquals(listOf("2D Barcode Imager"), (call("getScannerList", "[]").value as ReadableArray).toArrayList())
    call("setScanner", """["2D Barcode Imager"]""")
    // Sent with the default category and the DataWedge extras for data and label type.
    app.sendBroadcast(Intent("com.miroro.scanner.SCANNED").addCategory(Intent.CATEGORY_DEFAULT)
        .putExtra("com.symbol.datawedge.data_string", "0100012345678905")
        .putExtra("com.symbol.datawedge.label_type", "LABEL-TYPE-GS1-DATABAR"))
    shadowOf(Looper.getMainLooper()).idle()

    // the GS1 "01" application identifier is cut to the GTIN-14
    val scan = context.jsCalls.single { it.args[0] == "scanned" }.args[1] as JavaOnlyMap
    // Dropping the two AI digits from the 16-character "0100012345678905" leaves 14 digits.
    assertEquals("00012345678905", scan.getString("value"))
    assertEquals("LABEL-TYPE-GS1-DATABAR", scan.getString("type"))
  }
}
