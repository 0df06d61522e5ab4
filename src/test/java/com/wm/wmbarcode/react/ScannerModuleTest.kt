package com.wm.wmbarcode.react

import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.view.OsirisScannerView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScannerModuleTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())
    private val module = scannerModule(context, "ScannerModule")

    private fun call(method: String, args: String) =
        TestPromise().also { AppHost.call(module, method, JSONArray(args), it, null) }

    @After
    fun backToTheDataCaptureSdk() {
        BelritraCore.enableConstellationSDK(false)
        BelritraCore.releaseResources()
    }

    @Test
    fun choosingConstellationMakesTheScannerViewOsiris() {
        val init = call("initialiseSDK", """["constellation"]""")
        assertTrue(init.settled && init.code == null && init.throwable == null)
        assertEquals(true, (call("isConstellationSDKRequired", "[]").value as JavaOnlyMap).getBoolean("loadConstellation"))
        assertEquals(OsirisScannerView::class.java, scannerView(context, "WmScannerView", "{}").javaClass)
    }

    @Test
    fun cameraSettingsFromJsReachTheRecommendedSettings() {
        call("addCameraSettings", """[{"focusGestureStrategy":"manual","exposureTargetBias":2,"api":1}]""")
        val settings = BelritraCore.getRecommendedCameraSettings()
        assertEquals(FocusGestureStrategy.MANUAL, settings.focusGestureStrategy)
        assertEquals(2, settings.getProperty("exposureTargetBias"))
        assertEquals(1, settings.getProperty("api"))
        // Without a camera there is nothing to release, and the call stays quiet.
        call("releaseCamera", "[true]")
    }
}
