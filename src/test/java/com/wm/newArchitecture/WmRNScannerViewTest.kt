/*
 * Builds a WmRNScannerView from JSON props and resumes it. The test then reaches through its
 * private fields (scannerView, scannerCore, belritraModule, then the SDK capture object) and
 * invokes that object's listeners directly, as if the engine had read a code or an ID. It polls
 * the context's recorded "scanReceived" events and checks type and value. One test covers each
 * scannerViewType, and one covers the torch prop. After each test the view component is cleared,
 * so the next view starts with a component of its own context.
 */
package com.wm.newArchitecture

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.internal.module.capture.NativeBarcodeTrackingSession
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.spark.capture.SparkScan
import com.belritra.datacapture.barcode.spark.capture.SparkScanSession
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.Sex
import com.belritra.datacapture.id.internal.module.IdNativeShadows
import com.belritra.datacapture.id.internal.module.IdNativeShadows.FakeNativeIdCapture
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.sdk.init.IdLibraryLoaderContentProvider
import com.miroro.squiggly.host.ShadowWritableNative
import com.wm.newArchitecture.view.base.WmRNScannerView
import com.wm.newArchitecture.view.base.WmScannerView
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.TestReactContext
import com.wm.wmbarcode.react.events
import com.wm.wmbarcode.react.scannerView
import com.wm.wmbarcode.react.square
import com.wm.newArchitecture.di.WmComponentImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WmRNScannerViewTest {

    /**
     * JUnit creates a new test instance per test, so each test records events on its own context.
     */
    private val context = TestReactContext(RuntimeEnvironment.getApplication())

    /** As the manager does when its view is dropped: the next view gets a component of its own context. */
    @After
    fun dropTheViewComponent() = WmComponentImpl.clearViewComponent()

    /** What a view's private state holds (the SDK objects the engine would call back). */
    private fun Any.field(name: String): Any? {
        // getDeclaredField sees only a class's own fields, so the lookup walks up the
        // superclasses. It throws NoSuchFieldException naming the field once Object's parent,
        // null, is reached.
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
        // Up to 200 rounds of looper drain plus 10 ms sleep. It returns the first non-empty list,
        // or an empty list on timeout, which the callers' single() then rejects.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            events(context, name).takeIf { it.isNotEmpty() }?.let { return it }
            Thread.sleep(10)
        }
        return emptyList()
    }

    /** The scanner view that the container holds for this type, resumed as the host resumes it. */
    private fun resumed(type: String, props: String = ""): WmScannerView {
        // The type goes inside the braces and props is appended verbatim, so props must start with
        // a comma. For example, "continuous" with the torch props yields
        // {"scannerViewType":"continuous","cameraConfig":{"isTorchOn":true}}.
        val view = scannerView(context, "WmRNScannerView", """{"scannerViewType":"$type"$props}""") as WmRNScannerView
        view.onResume()
        // Drains what onResume posted to the main looper before the inner scanner view is read.
        ShadowLooper.idleMainLooper()
        return view.field("scannerView") as WmScannerView
    }

    @Test
    fun continuousScanningEmitsScanReceived() {
        val scanner = resumed("continuous")
        val capture = scanner.field("scannerCore")!!.field("belritraModule")!!.field("barcodeCapture") as BarcodeCapture
        // An EAN13_UPCA code read as "0123456789012" is expected to come out as type "UPC-A" with
        // the leading zero dropped: "123456789012".
        val session = BarcodeCaptureSession(Barcode("0123456789012", Symbology.EAN13_UPCA, square))
        // Every registered listener is called, with a Mockito mock as the frame data.
        capture.listeners.forEach { it.onBarcodeScanned(capture, session, mock(FrameData::class.java)) }

        val scan = awaitEvents("scanReceived").single()
        assertEquals("UPC-A", scan.getString("type"))
        assertEquals("123456789012", scan.getString("value"))
    }

    @Test
    fun cameraConfigTurnsTheTorchOn() {
        val scanner = resumed("continuous", ""","cameraConfig":{"isTorchOn":true}""")
        // The torch prop is checked on the camera the scanner core holds, through its desired
        // state.
        assertEquals(TorchState.ON, (scanner.field("scannerCore")!!.field("camera") as Camera).desiredTorchState)
    }

    @Test
    fun sparkScanEmitsScanReceived() {
        val scanner = resumed("spark_scan")
        val sparkScan = scanner.field("scannerCore")!!.field("belritraModule")!!.field("sparkScan") as SparkScan
        // Spark scan listeners take a null frame here; CODE128 is expected to be reported under
        // the readable name "Code 128".
        sparkScan.listeners.forEach { it.onBarcodeScanned(sparkScan, SparkScanSession(Barcode("ABC-1", Symbology.CODE128, square)), null) }

        val scan = awaitEvents("scanReceived").single()
        assertEquals("Code 128" to "ABC-1", scan.getString("type") to scan.getString("value"))
    }

    @Test
    fun multiScanEmitsEachNewlyTrackedBarcode() {
        val scanner = resumed("multi")
        val batch = scanner.field("scannerCore")!!.field("belritraModule")!!.field("barcodeBatch") as BarcodeBatch
        val tracked = listOf(
            TrackedBarcode(1, Barcode("ABC-1", Symbology.CODE128, square)),
            TrackedBarcode(2, Barcode("XYZ-9", Symbology.CODE39, square))
        )
        // One tracking session holds both tracked barcodes, keyed by identifier.
        val session = NativeBarcodeTrackingSession(tracked.associateBy { it.identifier }, tracked, emptyList(), 1)
        batch._impl().listeners.forEach { it.onSessionUpdated(batch._impl(), session, mock(NativeFrameData::class.java)) }

        // Polls up to 300 times, but only while fewer than two events exist. The set comparison
        // then ignores the order of emission.
        repeat(300) { if (events(context, "scanReceived").size < 2) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
        assertEquals(setOf("ABC-1", "XYZ-9"), events(context, "scanReceived").map { it.getString("value") }.toSet())
    }

    @Test
    @Config(
        instrumentedPackages = [IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA],
        shadows = [IdNativeShadows.Creator::class, IdNativeShadows.Settings::class, IdNativeShadows.Feedback::class,
            IdNativeShadows.ScannerType::class, IdNativeShadows.DocumentsSelection::class, IdNativeShadows.IdCard::class,
            IdNativeShadows.DriverLicense::class, IdNativeShadows.Passport::class, IdNativeShadows.VisaIcao::class,
            IdNativeShadows.RegionSpecific::class, IdNativeShadows.Overlay::class, IdNativeShadows.AamvaVerifier::class,
            IdNativeShadows.ConsistencyVerifier::class, ShadowWritableNative.ShadowReactBridge::class,
            ShadowWritableNative.ShadowReadableNativeMap::class, ShadowWritableNative.ShadowWritableNativeMap::class]
    )
    fun idCaptureEmitsTheCapturedIdsFields() {
        // As the app's start creates the ID module's loader (the manifest's provider).
        Robolectric.setupContentProvider(IdLibraryLoaderContentProvider::class.java)
        val scanner = resumed("id_capture")
        // The mode's _impl() is the FakeNativeIdCapture from the shadows, whose listeners the test
        // invokes directly.
        val native = (scanner.field("scannerCore")!!.field("belritraModule")!!.field("idCapture") as IdCapture)._impl() as FakeNativeIdCapture
        val id = mock(NativeCapturedId::class.java)
        `when`(id.documentType).thenReturn(IdCaptureDocumentType.ID_CARD)
        `when`(id.issuingCountry).thenReturn(IdCaptureRegion.CANADA)
        `when`(id.sexType).thenReturn(Sex.FEMALE)
        `when`(id.fullName).thenReturn("JANE DOE")
        `when`(id.documentNumber).thenReturn("X7654321")
        // NativeDate takes day, month, year; 14, 2, 1985 is expected to come out as "1985-02-14".
        `when`(id.dateOfBirth).thenReturn(NativeDate(14, 2, 1985))
        // single() also asserts that the view registered exactly one ID listener.
        native.listeners.single().onIdCaptured(native, id)

        val fields = awaitEvents("scanReceived").single().getMap("idCapture")!!
        assertEquals(listOf("JANE DOE", "X7654321", "1985-02-14"),
            listOf(fields.getString("fullName"), fields.getString("documentNumber"), fields.getString("dateOfBirth")))
    }
}
