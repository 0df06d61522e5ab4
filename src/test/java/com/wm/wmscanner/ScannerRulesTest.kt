/*
 * Tests the rules behind the scanner library directly, with no views. They cover decoding
 * shelf-label QR links, renaming symbologies, the duplicate-scan window and parsing products to
 * pick. They also cover scaling and layering overlay presets, and the request counting
 * BelritraCore applies to the camera state. Each test calls the utility objects or BelritraCore
 * and checks the returned values.
 */
package com.wm.wmscanner

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.FrameSourceState
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.AppHost
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.core.ProductManager
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.model.ProductToPick
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.QRUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannerRulesTest {

    @Test
    fun shelfLabelQrCodesDecodeTheirFields() {
        // A path /ip/<name> with a WIN query gives ip and WIN, plus a UPC-A made of 4, the WIN
        // padded to ten digits, and the UPC check digit. For WIN 123: 4, then 0000000123, then 4.
        assertEquals(
            mapOf("ip" to "item", "WIN" to "123", "UPC-A" to "400000001234"),
            BarcodeUtils.getDecodedQRValue("https://h/ip/item?WIN=123", Symbology.QR)
        )
        // A last segment starting with 1 is base 62: WIN (6), s (3), last purchase price in cents (4).
        assertEquals(
            mapOf("WIN" to "963", "s" to "1", "lp" to "19.89", "UPC-A" to "400000009636"),
            BarcodeUtils.getDecodedQRValue("https://h/a/10000FX00100W5", Symbology.QR)
        )
        // This last segment starts with 4 rather than 1, and getEncodedData returns null for it.
        assertEquals(null, QRUtils.getEncodedData("https://h/a/40000FX"))
    }

    @Test
    fun codesAreReportedUnderTheirRetailNames() {
        // An EAN-13 starting with 0 becomes UPC-A without that zero, and any other EAN-13 keeps
        // all 13 digits. The 8-digit UPC-E 01234565 loses its first and last digits. The third
        // element is null in every case.
        assertEquals(Triple("123456789012", "UPC-A", null), BarcodeUtils.processCodeAndType("0123456789012", "EAN-13/UPC-A", Symbology.EAN13_UPCA))
        assertEquals(Triple("1234567890128", "EAN-13", null), BarcodeUtils.processCodeAndType("1234567890128", "EAN-13/UPC-A", Symbology.EAN13_UPCA))
        assertEquals(Triple("123456", "UPC-E", null), BarcodeUtils.processCodeAndType("01234565", "UPC-E", Symbology.UPCE))
    }

    @Test
    fun aRepeatCountsOnlyInsideTheThrottleWindow() {
        val seen = mutableMapOf("A" to BarcodeUtils.getCurrentTime() - 1000)
        // Worked example: A was last seen 1000 ms ago, outside the 700 ms window, so it is not a
        // duplicate. That call records the time again, so the immediate repeat is one. B was never
        // seen, so it is not.
        assertFalse(BarcodeUtils.isDuplicateDetectedWithinSetTime(700, "A", seen))
        assertTrue(BarcodeUtils.isDuplicateDetectedWithinSetTime(700, "A", seen))
        assertFalse(BarcodeUtils.isDuplicateDetectedWithinSetTime(700, "B", seen))
        assertFalse(BarcodeUtils.isDebounceFilteringNeeded(0))
    }

    @Test
    fun productsToPickParseFromStringsAndMaps() {
        val products = ConfigUtils.getListObjectFromReadableArray(JavaOnlyArray.of(
            "P1;2;111|222;toPick;3;40;true",
            "P2;x",
            AppHost.toMap(JSONObject("""{"productIdentifier":"P3","pickType":"picked","quantityToPick":1,"barcodeList":["333"]}"""))
        ))
        // The string's fields follow the order identifier, quantity, barcodes, type, 3, 40, true,
        // with toPick upper-cased to TO_PICK. The constructor takes true before 40.
        assertEquals(ProductToPick("P1", "TO_PICK", 2, listOf("111", "222"), 3, true, 40), products["P1"])
        // "P2;x" is left out of the result. A map entry parses as well as a string does.
        assertEquals(setOf("P1", "P3"), products.keys)
        assertEquals("PICKED", products["P3"]?.pickType)

        // The parsed map's values are nullable, so they are unwrapped before setup.
        val manager = ProductManager().apply { setupBarcodeProducts(products.mapValues { it.value!! }) }
        // One item is returned per barcode, in order. 222 belongs to P1, and 999 matches no
        // product, so its item has a null identifier.
        assertEquals(listOf("P1", null), manager.convertBarcodesToCallbackItems(listOf("222", "999")).map { it.productIdentifier })
    }

    @Test
    fun overlayPresetsScaleOnceAndLayerInOrder() {
        val presets = ConfigUtils.getOverlayPresets(AppHost.toMap(JSONObject(
            """{"default":{"backgroundColor":1,"borderWidth":3},"a":{"borderColor":2},"b":{"borderColor":4,"borderRadius":5}}"""
        )), 2f)
        // borderWidth 3 times the scale 2f gives strokeWidth 6.
        assertEquals(6, presets["default"]?.strokeWidth)
        val merged = OverlayManager().apply { setOverlayPresets(presets) }.getOverlayForDescriptor("a,b")
        // "a,b" layers a, then b, over default. Background 1 comes from default, b's border colour
        // 4 overrides a's 2, stroke stays 6, and b's radius 5 scales once to 10f.
        assertEquals(OverlayConfig("a,b", 1, 4, 6, 10f, emptyList<Any>()), merged)
    }

    @Test
    fun theCameraStaysOnWhileAnyCallerWantsIt() {
        val camera = Camera.getCamera(CameraPosition.WORLD_FACING)
        // Worked trace: after OFF, two ONs make the first STANDBY leave the camera ON, and the
        // second STANDBY takes it to STANDBY. An OFF switches the camera off even with an ON
        // before it, and an ON after that turns it on at once.
        BelritraCore.setCameraState(camera, FrameSourceState.OFF)
        BelritraCore.setCameraState(camera, FrameSourceState.ON)
        BelritraCore.setCameraState(camera, FrameSourceState.ON)
        BelritraCore.setCameraState(camera, FrameSourceState.STANDBY)
        assertEquals(FrameSourceState.ON, camera.currentState)
        BelritraCore.setCameraState(camera, FrameSourceState.STANDBY)
        BelritraCore.setCameraState(camera, FrameSourceState.STANDBY)
        assertEquals(FrameSourceState.STANDBY, camera.currentState)
        BelritraCore.setCameraState(camera, FrameSourceState.ON)
        BelritraCore.setCameraState(camera, FrameSourceState.OFF)
        assertEquals(FrameSourceState.OFF, camera.currentState)
        BelritraCore.setCameraState(camera, FrameSourceState.ON)
        assertEquals(FrameSourceState.ON, camera.currentState)
    }
}
