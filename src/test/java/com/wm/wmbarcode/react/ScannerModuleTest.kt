/*
 * Drives ScannerModule and the WmScannerView manager the way JS does, then reads the results back.
 * Module calls go through AppHost.call with JSON arguments and settle a TestPromise. Views are
 * built and updated with the shared scannerView and setProps helpers, and scans are read from the
 * events recorded on the TestReactContext. initialiseSDK with "constellation" makes WmScannerView
 * views created after it OsirisScannerView, so osiris() calls it before creating the view.
 * BelritraCore and BarcodeDecoder keep static state across tests, so the @After step turns the
 * constellation SDK off and releases both.
 */
package com.wm.wmbarcode.react

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.BitmapImageProxy
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.barcodeBitmap
import com.miroro.diamond.barcode.view.ui.BarcodeScanView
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScannerModuleTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())
    private val module = scannerModule(context, "ScannerModule")

    /**
     * A fresh TestPromise per call lets the test read settled, value, code and throwable. The JSON
     * text becomes the positional argument array.
     */
    private fun call(method: String, args: String) =
        TestPromise().also { AppHost.call(module, method, JSONArray(args), it, null) }

    @After
    fun backToTheDataCaptureSdk() {
        // Clearing the SDK flag and releasing resources here stops a constellation choice or a
        // decoder instance from leaking into the next test in the same JVM.
        BelritraCore.enableConstellationSDK(false)
        BelritraCore.releaseResources()
        BarcodeDecoder.releaseInstance()
    }

    /**
     * osiris() sets this view, and read() and the reticle test later update the same instance.
     * Both need osiris() to have run first.
     */
    private lateinit var view: View

    /** Osiris's scan view inside the legacy view, once JS gave the licence (none is checked). */
    private fun osiris(vararg props: String): BarcodeScanView {
        // This has to come before scannerView; choosingConstellationMakesTheScannerViewOsiris
        // shows that only views created after it are Osiris.
        call("initialiseSDK", """["constellation"]""")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5e1f")
        // Each prop string is its own update, applied in order, with the empty licence always
        // applied last.
        view = scannerView(context, "WmScannerView", "{}")
        (props.toList() + """{"license":""}""").forEach { setProps(context, "WmScannerView", view, it) }
        // The Osiris scan view is taken as the first child of preview_container.
        return (view.findViewById<ViewGroup>(com.wm.wmscanner.react.R.id.preview_container)).getChildAt(0) as BarcodeScanView
    }

    @Test
    fun choosingConstellationMakesTheScannerViewOsiris() {
        val init = call("initialiseSDK", """["constellation"]""")
        // A call succeeds when it settles with no error code and no throwable.
        assertTrue(init.settled && init.code == null && init.throwable == null)
        // isConstellationSDKRequired resolves a map whose loadConstellation flag follows the
        // earlier initialiseSDK choice.
        assertEquals(true, (call("isConstellationSDKRequired", "[]").value as JavaOnlyMap).getBoolean("loadConstellation"))
        assertEquals(OsirisScannerView::class.java, scannerView(context, "WmScannerView", "{}").javaClass)
    }

    @Test
    fun cameraSettingsFromJsReachTheRecommendedSettings() {
        // The string "manual" arrives as FocusGestureStrategy.MANUAL, while the numeric keys are
        // kept as integer properties of the recommended settings.
        call("addCameraSettings", """[{"focusGestureStrategy":"manual","exposureTargetBias":2,"api":1}]""")
        val settings = BelritraCore.getRecommendedCameraSettings()
        assertEquals(FocusGestureStrategy.MANUAL, settings.focusGestureStrategy)
        assertEquals(2, settings.getProperty("exposureTargetBias"))
        assertEquals(1, settings.getProperty("api"))
        // Without a camera there is nothing to release, and the call stays quiet.
        call("releaseCamera", "[true]")
    }

    /** Frames of each code in turn, the view laid out and scanning: each code until JS has it (at most [frames]). */
    private fun read(scan: BarcodeScanView, vararg codes: String, frames: Int = 500) {
        // Laid out before it scans, so the reticle the settings show has its place when the analyzer's crop is taken.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 640)
        // isScanning is set only after measure and layout, so scanning starts on a view that
        // already has its size.
        setProps(context, "WmScannerView", view, """{"isScanning":true}""")
        codes.forEach { code ->
            // Landscape camera frames with the code where the reticle, once placed, reads it.
            val frame = barcodeBitmap(code, width = 640, height = 480, left = 220, top = 140)
            // Each code gets up to frames analyses. Once scanReceived holds that code, the
            // remaining iterations do nothing. With the default 500 frames and 20 ms sleeps, a
            // code that is never read holds the loop for about 10 s before the next code starts.
            repeat(frames) {
                // Sleeping and then idling the main looper gives work that follows the analysis
                // time to run, so scanReceived can appear before the next check.
                if (events(context, "scanReceived").none { it.getString("value") == code }) { scan.barcodeAnalyzer!!.analyze(BitmapImageProxy(frame)); Thread.sleep(20); ShadowLooper.idleMainLooper() }
            }
        }
    }

    @Test
    fun osirisInTheScannerViewReadsAFrame() {
        // A view mounted continuous reads one code after another, though a single one was made before it.
        osiris()
        // The first osiris() mounts a view without scanActionType. The second builds a fresh
        // continuous view, and that is the one read. distinct() makes repeated reports of the same
        // code irrelevant to the check.
        read(osiris("""{"scanActionType":"continuous"}""", """{"config":{}}"""), "SQUIGGLY-0042", "SQUIGGLY-0043")
        assertEquals(listOf("SQUIGGLY-0042", "SQUIGGLY-0043"), events(context, "scanReceived").map { it.getString("value") }.distinct())
    }

    @Test
    fun aSingleScanReachesJsOnceAndTheNextCodeWaitsForTheTap() {
        // Without scanActionType the view reports one code. The second code's 150 frames, about 3
        // s at 20 ms each, bring no event.
        read(osiris("""{"config":{}}"""), "SQUIGGLY-0042", "SQUIGGLY-0043", frames = 150)
        assertEquals(listOf("SQUIGGLY-0042"), events(context, "scanReceived").map { it.getString("value") })
    }

    @Test
    fun theReticleJsAsksForIsShown() {
        val scan = osiris("""{"config":{"viewFinderType":"none"}}""")
        // viewFinderType none hides the reticle, and a later rectangle update on the same view
        // shows it again.
        assertEquals(View.GONE, scan.binding!!.reticle.visibility)
        setProps(context, "WmScannerView", view, """{"config":{"viewFinderType":"rectangle"}}""")
        assertEquals(View.VISIBLE, scan.binding!!.reticle.visibility)
    }
}
