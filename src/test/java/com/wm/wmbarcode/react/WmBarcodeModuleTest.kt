package com.wm.wmbarcode.react

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WmBarcodeModuleTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())
    private val module: NativeModule = scannerModule(context, "WmBarcodeScanner").also { it.initialize() }

    private fun call(method: String, args: String = "[]") =
        TestPromise().also { AppHost.call(module, method, JSONArray(args), it, null) }

    private fun scans() = context.jsCalls.filter { it.args.firstOrNull() == "scanned" }

    @Test
    fun mockScanEmitsScannedUntilDisabled() {
        call("mockScan", """[{"barcode":"0123","type":"EAN-13"}]""")
        val data = scans().single().args[1] as JavaOnlyMap
        assertEquals("0123", data.getString("value"))
        assertEquals("EAN-13", data.getString("type"))

        assertTrue(call("disable").settled)
        call("mockScan", """[{"barcode":"4567","type":"EAN-13"}]""")
        assertEquals(1, scans().size)
    }

    @Test
    fun theNewArchitectureReadsEveryBridgeMethod() {
        // With the new architecture on, a module's @ReactMethods are read through this interop step.
        val utils = Class.forName("com.facebook.react.internal.turbomodule.core.TurboModuleInteropUtils")
        val methods = utils.getDeclaredMethod("getMethodDescriptorsFromModule", NativeModule::class.java)
            .apply { isAccessible = true }.invoke(null, module) as List<*>
        assertTrue(methods.size > 10)
    }

    @Test
    fun choosingAScannerTheDeviceLacksStillSettles() {
        assertTrue(call("getScannerList").settled)
        // No laser scanner stands in a test device.
        assertTrue(call("setScanner", """["2D Barcode Imager"]""").settled)
        assertEquals("Unknown scanner type sent to plugin: ", call("setScanner", """["none"]""").code)
    }
}
