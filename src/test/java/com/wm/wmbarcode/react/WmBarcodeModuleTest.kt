/*
 * Exercises the WmBarcodeScanner module on a device that reports a camera. Calls go through
 * AppHost.call and settle a TestPromise. Scans reach JS as jsCalls whose first argument is
 * "scanned" and whose second is the data map, and scans() picks those out. The last test runs a
 * whole camera scan: from a resumed host activity the module starts TalbemexScannerActivity for a
 * result, a payload is fed to its detector view, and the activity's result is handed back through
 * onActivityResult.
 */
package com.wm.wmbarcode.react

import android.app.Activity
import android.content.pm.PackageManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.miroro.barcodescanner.TalbemexScannerActivity
import com.miroro.wmbarcode.react.R
import com.talbemex.dis.DMSDetectorView
import com.talbemex.dms.payload.Payload
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WmBarcodeModuleTest {

    // A phone with a camera: the Talbemex camera scanner is the current one.
    private val context = TestReactContext(RuntimeEnvironment.getApplication())
        .also { shadowOf(it.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true) }
    /**
     * initialize() runs once, before any call, as the React host would run it.
     */
    private val module: NativeModule = scannerModule(context, "WmBarcodeScanner").also { it.initialize() }

    private fun call(method: String, args: String = "[]") =
        TestPromise().also { AppHost.call(module, method, JSONArray(args), it, null) }

    /**
     * The filter checks only the event name, so every scanned emission counts, whichever path
     * produced it.
     */
    private fun scans() = context.jsCalls.filter { it.args.firstOrNull() == "scanned" }

    @Test
    fun mockScanEmitsScannedUntilDisabled() {
        // The barcode key comes out as value, and type is passed through unchanged.
        call("mockScan", """[{"barcode":"0123","type":"EAN-13"}]""")
        val data = scans().single().args[1] as JavaOnlyMap
        assertEquals("0123", data.getString("value"))
        assertEquals("EAN-13", data.getString("type"))

        assertTrue(call("disable").settled)
        call("mockScan", """[{"barcode":"4567","type":"EAN-13"}]""")
        // After disable, mockScan emits nothing, so the count stays at the one earlier scan.
        assertEquals(1, scans().size)
    }

    @Test
    fun theNewArchitectureReadsEveryBridgeMethod() {
        // With the new architecture on, a module's @ReactMethods are read through this interop step.
        val utils = Class.forName("com.facebook.react.internal.turbomodule.core.TurboModuleInteropUtils")
        // The private interop helper is called by reflection. More than ten descriptors shows the
        // module's bridge methods were found.
        val methods = utils.getDeclaredMethod("getMethodDescriptorsFromModule", NativeModule::class.java)
            .apply { isAccessible = true }.invoke(null, module) as List<*>
        assertTrue(methods.size > 10)
    }

    @Test
    fun choosingAScannerTheDeviceLacksStillSettles() {
        assertTrue(call("getScannerList").settled)
        // No laser scanner stands in a test device.
        assertTrue(call("setScanner", """["2D Barcode Imager"]""").settled)
        // An unrecognised name rejects with this fixed text as the code; the name itself is not
        // appended.
        assertEquals("Unknown scanner type sent to plugin: ", call("setScanner", """["none"]""").code)
    }

    @Test
    fun aTalbemexCameraScanComesOutAsScanned() {
        // Camera permission is granted and the host activity is resumed before startScan, so the
        // module has an activity to launch the scanner from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.onHostResume(host)
        call("startScan", "[0]")
        val started = shadowOf(host).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(TalbemexScannerActivity::class.java, started.intent).setup().get()
        // The payload "UPCA.012345678905" comes out as the value 012345678905, the part after the
        // dot.
        scanner.findViewById<DMSDetectorView>(R.id.dmsDetectorView).detect(listOf(Payload("UPCA.012345678905")))
        // Robolectric does not route the result back by itself, so the scanner's result code and
        // intent are passed to the context by hand.
        context.onActivityResult(host, started.requestCode, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("012345678905", (scans().single().args[1] as JavaOnlyMap).getString("value"))
    }
}
