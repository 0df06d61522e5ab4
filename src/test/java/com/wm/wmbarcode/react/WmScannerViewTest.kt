/*
 * Holds the helpers the react tests share, plus one test of WmScannerView. Every helper starts
 * from the package the app host lists. scannerModule picks a native module by name. scannerView
 * and setProps create and update a view through its ViewManager, with props parsed from JSON.
 * events reads back what views sent through RCTEventEmitter. The test checks that a continuous,
 * licensed view emits a scan once when the capture fires twice, that the scan carries the logging
 * correlation id, and that a session start is logged to Firebase Analytics.
 */
package com.wm.wmbarcode.react

import android.view.View
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.data.FrameData
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.core.BelritraManager
import com.wm.wmscanner.view.BelritraScannerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** The scanner library's package, as MainApplication's package list holds it. */
internal fun wmPackage() = AppHost.packages().filterIsInstance<WmBarcodePackage>().single()

/**
 * A new set of modules is created on every call. first throws NoSuchElementException when no
 * module has the name.
 */
internal fun scannerModule(context: TestReactContext, name: String) =
    wmPackage().createNativeModules(context).first { it.name == name }

/** The scanner library's views, created as the app registers them. */
internal fun scannerView(context: TestReactContext, name: String, props: String): View {
    // Permission is granted before the view exists, so a view that checks it on creation finds it
    // granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
    // The managers lay their children out on every frame; frames don't run in these tests.
    ShadowChoreographer.setPaused(true)
    @Suppress("UNCHECKED_CAST")
    val manager = wmPackage().createViewManagers(context).first { it.name == name } as ViewManager<View, *>
    // Every view gets React tag 7, which clearOverlaysFindsTheViewByItsTag relies on.
    val view = manager.createView(7, ThemedReactContext(context, RuntimeEnvironment.getApplication(), null, -1), null, null, null)
    // The whole props object is applied in one update, so props in one string arrive together.
    // Separate setProps calls arrive one update at a time.
    manager.updateProperties(view, ReactStylesDiffMap(AppHost.toMap(JSONObject(props))))
    // Draining the main looper lets work the view posted while taking its props finish before the
    // view is returned.
    ShadowLooper.idleMainLooper()
    return view
}

/** Props that JS sets later, in their own update. */
internal fun setProps(context: TestReactContext, name: String, view: View, props: String) {
    @Suppress("UNCHECKED_CAST")
    val manager = wmPackage().createViewManagers(context).first { it.name == name } as ViewManager<View, *>
    manager.updateProperties(view, ReactStylesDiffMap(AppHost.toMap(JSONObject(props))))
    ShadowLooper.idleMainLooper()
}

internal fun events(context: TestReactContext, name: String) =
    context.jsCalls.filter { it.module == RCTEventEmitter::class.java && it.args[1] == name }.map { it.args[2] as JavaOnlyMap }

/**
 * A 10 × 10 box at the origin, used as the location of every test barcode.
 */
internal val square = Quadrilateral(Point(0f, 0f), Point(10f, 0f), Point(10f, 10f), Point(0f, 10f))

@RunWith(RobolectricTestRunner::class)
class WmScannerViewTest {

    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun aScanFromTheCaptureModeComesOutOnceInsideTheThrottleWindow() {
        // Logging, licence, continuous action and far mode all go in the creation update;
        // isScanning follows as its own update.
        val view = scannerView(context, "WmScannerView", """{"logging":{"enabled":true,"featureAppName":"app","correlationId":"c1"},"license":"key","scanActionType":"continuous","mode":"far"}""")
        setProps(context, "WmScannerView", view, """{"isScanning":true}""")
        assertEquals(BelritraScannerView::class.java, view.javaClass)
        // The same licence key yields the capture the view listens on, so calling its listeners
        // delivers a scan to the view.
        val capture = BelritraCore.getBarcodeCapture(BelritraCore.getDataCaptureContextInstance("key"), BarcodeCaptureSettings())
        val session = BarcodeCaptureSession(Barcode("0123456789012", Symbology.EAN13_UPCA, square))
        // The same barcode is scanned twice back to back. The second scan falls inside the
        // duplicate window, so only one event is expected.
        repeat(2) { capture.listeners.forEach { it.onBarcodeScanned(capture, session, mock(FrameData::class.java)) } }

        val scan = events(context, "scanReceived").single()
        assertEquals("UPC-A", scan.getString("type"))
        // The leading zero of the 13-digit EAN is dropped, and the code is reported as UPC-A.
        assertEquals("123456789012", scan.getString("value"))
        assertEquals("c1", scan.getString("correlationId"))
        // Telemetry: the session start, in the mode JS chose, reaches Firebase Analytics (a view off screen logs no scans).
        assertEquals(1, FirebaseAnalytics.getInstance(context).loggedEvents.count {
            it.first == "scanner_session_start" && it.second.getString("correlationId") == "c1" && it.second.getString("scanMode") == "FAR"
        })
    }
}
