/*
 * Converts between scanner-facing values and the forms the rest of the module uses: config strings
 * become enums with fixed fallbacks, and symbologies map between the two scanning SDKs' format
 * enums. It normalizes decoded barcode values by symbology and expands QR payloads through
 * QRUtils. The results are packed into React Native WritableMaps for events sent to JavaScript.
 * The object is stateless except for the caller-owned timestamp map that the duplicate throttle
 * reads and updates.
 */
package com.wm.wmscanner.util

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.toJson
import com.belritra.datacapture.core.time.TimeInterval
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.ScanArea as ScanAreaType
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.wmscanner.model.PayloadData
import com.wm.wmscanner.modes.SDKTypes
import com.wm.wmscanner.modes.ScanArea
import com.wm.wmscanner.modes.ScanMessage
import com.wm.wmscanner.modes.ScanMode
import com.wm.wmscanner.modes.ViewFinder
import java.util.Locale

object BarcodeUtils {
    val MIN_BARCODE_WIDTH_PERCENT_THRESHOLD = 0.1f

    /**
     * Wall-clock milliseconds, so the duplicate throttle below measures elapsed time with this
     * clock.
     */
    fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * A null mode gives "NEAR", so callers always receive a mode name.
     */
    fun getScanMode(mode: ScanMode?): String {
        return try {
            mode?.name ?: "NEAR"
        } catch (e: Exception) {
            "NEAR"
        }
    }

    /**
     * Unlike the other parsers here, an unknown string gives null rather than a default. Input is
     * trimmed and lowercased with the root locale, so " Far " matches only if ScanMode.FAR.mode is
     * "far".
     */
    fun getScanMode(_mode: String): ScanMode? {
        val mode = _mode.trim().lowercase(Locale.ROOT)
        return when (mode) {
            ScanMode.NEAR.mode -> ScanMode.NEAR
            ScanMode.FAR.mode -> ScanMode.FAR
            ScanMode.FULL_RANGE.mode -> ScanMode.FULL_RANGE
            else -> null
        }
    }

    /**
     * A null, blank or unmatched type falls back to RECTANGLE. The same value is returned if
     * parsing throws.
     */
    fun getViewType(type: String?): ViewFinder {
        return try {
            when (type?.trim()?.lowercase(Locale.ROOT)) {
                ViewFinder.RECTANGLE.type -> ViewFinder.RECTANGLE
                ViewFinder.AIMER.type -> ViewFinder.AIMER
                ViewFinder.LASER_LINE.type -> ViewFinder.LASER_LINE
                ViewFinder.NONE.type -> ViewFinder.NONE
                else -> ViewFinder.RECTANGLE
            }
        } catch (e: Exception) {
            ViewFinder.RECTANGLE
        }
    }

    /**
     * The SDK's readable symbology name is the default type label, which processCodeAndType may
     * replace with a UPC or EAN label.
     */
    fun getBarcodeData(barcodeData: Barcode): Triple<String?, String, Map<*, *>?> {
        val barcodeDescription = SymbologyDescription.create(barcodeData.symbology)
        return processCodeAndType(barcodeData.data, barcodeDescription.readableName, barcodeData.symbology)
    }

    /**
     * Returns the value, the type label and an optional decoded QR map. Only EAN13_UPCA, UPCE and
     * QR are rewritten. Any other symbology passes through with codeType and a null map.
     */
    fun processCodeAndType(
        s: String?,
        codeType: String,
        symbology: Symbology
    ): Triple<String?, String, Map<*, *>?> {
        return when (symbology) {
            Symbology.EAN13_UPCA -> {
                // "0123456789012" has 13 characters and a leading '0', so it becomes
                // "123456789012" labelled UPC-A. "4006381333931" stays whole as EAN-13. Any other
                // length, or null, is kept as is and labelled UPC-A.
                val codeValue = if (s?.length == 13) {
                    if (s[0] == '0') s.drop(1) to "UPC-A" else s to "EAN-13"
                } else s to "UPC-A"
                Triple(codeValue.first, codeValue.second, null)
            }
            Symbology.UPCE -> {
                // An 8-character UPC-E such as "01234565" keeps indices 1 to 6, "123456", which
                // drops the first and last characters. Other lengths keep the SDK label.
                val codeValue = if (s?.length == 8) s.substring(1, 7) to "UPC-E" else s to codeType
                Triple(codeValue.first, codeValue.second, null)
            }
            Symbology.QR -> {
                val decodedQRCodeMap = getDecodedQRValue(s,symbology)
                Triple(s, codeType, decodedQRCodeMap)
            }

            else -> Triple(s, codeType, null)
        }

    }

    /**
     * QRUtils.getEncodedData is tried before QRUtils.isValid, so the encoded-data path wins when
     * both could apply. The result is null when neither path applies.
     */
    fun getDecodedQRValue(
        s: String?,
        codeType: Symbology
    ): Map<*, *>? {
        if(s == null){
            return null
        }
        val encodedData = QRUtils.getEncodedData(s)

        return when {
            encodedData != null -> {
                QRUtils.processEncodedQrCode(encodedData)
            }

            QRUtils.isValid(s) -> {
                QRUtils.processQrCode(s, codeType)
            }

            else -> {
                null
            }
        }
    }

    /**
     * A view counts as visible only when it is shown and its global visible rectangle overlaps the
     * full display bounds. Any exception during the check makes it count as visible.
     */
    fun isVisible(view: View?): Boolean {
        if (view == null) {
            return false
        }
        return try {
            if (!view.isShown) {
                return false
            }
            val visibleRect = Rect()
            val currentViewGlobalVisibleRect = view.getGlobalVisibleRect(visibleRect)
            val actualPosition = Rect()
            actualPosition.left = 0
            actualPosition.top = 0
            // The display bounds come from the system Resources, so they are the whole screen
            // rather than the window.
            actualPosition.right = Resources.getSystem().displayMetrics.widthPixels
            actualPosition.bottom = Resources.getSystem().displayMetrics.heightPixels
            currentViewGlobalVisibleRect && Rect.intersects(visibleRect, actualPosition)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * When the string is null, unmatched or parsing throws, the wider flag chooses between WIDER
     * and CENTER.
     */
    fun getScanAreaType(type: String?, wider: Boolean): ScanArea {
        return try {
            when (type?.trim()?.lowercase(Locale.ROOT)) {
                ScanArea.CENTER.type -> ScanArea.CENTER
                ScanArea.WIDER.type -> ScanArea.WIDER
                ScanArea.NARROW.type -> ScanArea.NARROW
                else -> if (wider) ScanArea.WIDER else ScanArea.CENTER
            }
        } catch (e: Exception) {
            if (wider) ScanArea.WIDER else ScanArea.CENTER
        }
    }

    /**
     * Each entry becomes a map with value, type and location, and the list is wrapped under
     * "scannedItems". A null entry or field is written as the string "null", because toString is
     * called on a nullable value.
     */
    fun getBarcodesFromList(items: List<PayloadData?>): WritableMap {
        val list: WritableArray = Arguments.createArray()

        for (data in items) {
            val map = Arguments.createMap()
            map.putString("value", data?.codeValue.toString())
            map.putString("type", data?.codeType.toString())
            map.putMap("location", getBarcodeLocationMap(data?.location))
            list.pushMap(map)
        }
        val map = Arguments.createMap()
        map.putArray("scannedItems", list)
        return map
    }

    /**
     * This matches getBarcodesFromList but also adds "decodedValue", which is null unless the item
     * carries a non-empty decoded QR map.
     */
    fun getMultiBarcodesFromList(items: List<PayloadData?>): WritableMap {
        val list: WritableArray = Arguments.createArray()

        for (data in items) {
            val map = Arguments.createMap()
            map.putString("value", data?.codeValue.toString())
            map.putString("type", data?.codeType.toString())
            val decodedValue = createDecodedValue(data?.decodedQRValue)
            map.putMap("decodedValue", decodedValue)
            map.putMap("location", getBarcodeLocationMap(data?.location))
            list.pushMap(map)
        }
        val map = Arguments.createMap()
        map.putArray("scannedItems", list)
        return map
    }

    /**
     * The fixed identity fields are written first. Each entry in result.entries then becomes a
     * nested string map under its own key.
     */
    fun createIDCaptureValue(result: ScanResultEvent.CaptureResult?): WritableNativeMap? {
        if (result == null) {
            return null
        }
        val resultMap = WritableNativeMap()
        resultMap.putString("fullName", result.fullName)
        resultMap.putString("dateOfBirth", result.dateOfBirth)
        resultMap.putString("dateOfExpiry", result.dateOfExpiry)
        resultMap.putString("documentNumber", result.documentNumber)
        resultMap.putString("type",result.scanType)
        for ((key, value) in result.entries) {
            val innerMap = WritableNativeMap()
            for (entry in value) {
                innerMap.putString(entry.key, entry.value)
            }
            resultMap.putMap(key, innerMap)
        }
        return resultMap
    }

    /**
     * Each corner is stored as its toJson string. A null quadrilateral yields a map whose four
     * keys hold null.
     */
    private fun getBarcodeLocationMap(quadrilateral: Quadrilateral?): WritableMap {
        val locationMap = Arguments.createMap()
        locationMap.putString("bottomLeft", quadrilateral?.bottomLeft?.toJson())
        locationMap.putString("bottomRight", quadrilateral?.bottomRight?.toJson())
        locationMap.putString("topLeft", quadrilateral?.topLeft?.toJson())
        locationMap.putString("topRight", quadrilateral?.topRight?.toJson())
        return locationMap
    }

    /**
     * This is the single-item form of the maps built by getBarcodesFromList.
     */
    fun getBarcodeDataFromList(data: PayloadData?): WritableMap {
        val map = Arguments.createMap()
        map.putString("value", data?.codeValue.toString())
        map.putString("type", data?.codeType.toString())
        map.putMap("location", getBarcodeLocationMap(data?.location))
        return map
    }

    /**
     * Any exception from Color.parseColor, such as an unrecognized color string, returns the
     * caller's default.
     */
    fun parseColor(s: String?, default: Int): Int {
        return try {
            Color.parseColor(s)
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Only an out-of-range index is caught and turned into null.
     */
    fun getObjectValueList(list: List<*>, index: Int): String? {
        try {
            return list[index] as String?
        } catch (e: IndexOutOfBoundsException) {
        }
        return null
    }

    /**
     * A null or empty map gives null, so callers can tell "no decoded data" from an empty object.
     */
    fun createDecodedValue(decodedQRValue: Map<*, *>?): WritableNativeMap? {
        // Check if decodedQRValue is not null and not empty
        if (decodedQRValue != null && decodedQRValue.isNotEmpty()) {
            val decodedValueMap = WritableNativeMap()

            // Iterate through the decodedQRValue map
            for ((key, value) in decodedQRValue) {
                // Assuming both key and value are Strings, put them into the decodedValueMap
                decodedValueMap.putString(key as String, value as String)
            }

            return decodedValueMap
        } else {
            return null
        }
    }

    fun getDefaultThrottleTime(): Long {
        // The default throttle is 700 ms, passed through TimeInterval and read back in
        // milliseconds.
        return TimeInterval.millis(700).asMillis();
    }

    /**
     * This returns true only for QR and EAN13_UPCA.
     */
    fun isDigitalBridgeQRCode(symbology: Symbology): Boolean {
        return symbology == Symbology.QR || symbology == Symbology.EAN13_UPCA
    }

    /**
     * The map is shared across scans and mutated here. Take a throttle of 700 and a code stored at
     * 1000. At 1500 the gap is 500, so the call returns true and the stored time is not refreshed.
     * At 1800 the gap is 800, so the stored time becomes the current time and the call returns
     * false. A first sighting is stored and returns false. A null code always returns false
     * without touching the map.
     */
    fun isDuplicateDetectedWithinSetTime(
        throttleMillis: Long,
        scannedCode: String?,
        scannedHashMap: MutableMap<String, Long>
    ): Boolean {
        if (scannedCode != null) {
            if (scannedHashMap.containsKey(scannedCode)) {
                scannedHashMap[scannedCode]?.let { storedTimestamp ->
                    val currentTime = getCurrentTime()
                    if ((currentTime - storedTimestamp) < throttleMillis) {
                        return true
                    }
                    scannedHashMap[scannedCode] = getCurrentTime()
                }
            } else {
                scannedHashMap[scannedCode] = getCurrentTime()
                return false
            }
        }
        return false
    }

    /**
     * Width and height are truncated toward zero, so 12.9 becomes 12. If an exception occurs, the
     * result is (0, 0).
     */
    fun getDimensionFromArea(barcodeArea: RectF): Pair<Int, Int> {
        return try {
            Pair(
                convertFloatToInt(barcodeArea.width()),
                convertFloatToInt(barcodeArea.height())
            )
        } catch (e: Exception) {
            Pair(0, 0)
        }
    }

    private fun convertFloatToInt(value: Float): Int {
        return value.toInt()
    }

    /**
     * This builds the payload with the single flag "isLoadComplete".
     */
    fun getProductCompletePayload(isLoadComplete: Boolean): WritableMap {
        return Arguments.createMap().apply {
            putBoolean("isLoadComplete", isLoadComplete)
        }
    }

    /**
     * The enum constant's name is sent as "msgCode".
     */
    fun getScanMessage(scanMessage: ScanMessage): WritableMap {
        val map = Arguments.createMap()
        map.putString("msgCode", scanMessage.name)
        return map
    }

    /**
     * Both UPCA and EAN13 map to the combined EAN13_UPCA symbology. Formats not listed return
     * null, which callers must handle.
     */
    fun convertOsirisToBelritraSymbology(inputBarcodeFormat: BarcodeFormat): Symbology? {
        return when (inputBarcodeFormat) {
            BarcodeFormat.CODE39 -> Symbology.CODE39
            BarcodeFormat.CODE93 -> Symbology.CODE93
            BarcodeFormat.CODE128 -> Symbology.CODE128
            BarcodeFormat.ITF14 -> Symbology.INTERLEAVED_TWO_OF_FIVE
            BarcodeFormat.UPCA, BarcodeFormat.EAN13 -> Symbology.EAN13_UPCA
            BarcodeFormat.UPCE -> Symbology.UPCE
            BarcodeFormat.EAN8 -> Symbology.EAN8
            BarcodeFormat.DATAMATRIX -> Symbology.DATA_MATRIX
            BarcodeFormat.QRCODE -> Symbology.QR
            BarcodeFormat.GS1DATABAR -> Symbology.GS1_DATABAR
            BarcodeFormat.GS1DATABAREXPANDED -> Symbology.GS1_DATABAR_EXPANDED
            BarcodeFormat.PDF417 -> Symbology.PDF417
            BarcodeFormat.AZTEC -> Symbology.AZTEC
            BarcodeFormat.MAXICODE -> Symbology.MAXI_CODE
            BarcodeFormat.MICROQR -> Symbology.MICRO_QR
            BarcodeFormat.CODABAR -> Symbology.CODABAR
            else -> null
        }
    }

    /**
     * This follows the same string matching as getScanAreaType but returns the other SDK's
     * ScanArea enum, where WIDER maps to WIDE. It has no wider flag, so every fallback is CENTER.
     */
    fun getOsirisScanAreaType(type :String?) :ScanAreaType {
        return try {
            when (type?.trim()?.lowercase(Locale.ROOT)) {
                ScanArea.CENTER.type -> ScanAreaType.CENTER
                ScanArea.WIDER.type -> ScanAreaType.WIDE
                ScanArea.NARROW.type -> ScanAreaType.NARROW
                else -> ScanAreaType.CENTER
            }
        } catch (e: Exception) {
            ScanAreaType.CENTER
        }
    }

    /**
     * EAN13_UPCA maps back only to UPCA. As a result, an EAN13 converted to Symbology and back
     * comes out as UPCA.
     */
    fun convertBelritraToOsirisBarcodeFormat(inputSymbology: Symbology): BarcodeFormat? {
        return when (inputSymbology) {
            Symbology.EAN13_UPCA-> BarcodeFormat.UPCA
            Symbology.UPCE -> BarcodeFormat.UPCE
            Symbology.QR -> BarcodeFormat.QRCODE
            Symbology.CODE39 -> BarcodeFormat.CODE39
            Symbology.CODE93 -> BarcodeFormat.CODE93
            Symbology.CODE128 -> BarcodeFormat.CODE128
            Symbology.INTERLEAVED_TWO_OF_FIVE -> BarcodeFormat.ITF14
            Symbology.EAN8 -> BarcodeFormat.EAN8
            Symbology.DATA_MATRIX -> BarcodeFormat.DATAMATRIX
            Symbology.GS1_DATABAR -> BarcodeFormat.GS1DATABAR
            Symbology.GS1_DATABAR_EXPANDED -> BarcodeFormat.GS1DATABAREXPANDED
            Symbology.PDF417 -> BarcodeFormat.PDF417
            Symbology.AZTEC -> BarcodeFormat.AZTEC
            Symbology.MAXI_CODE -> BarcodeFormat.MAXICODE
            Symbology.MICRO_QR -> BarcodeFormat.MICROQR
            Symbology.CODABAR -> BarcodeFormat.CODABAR
            else -> null
        }
    }

    /**
     * A null, unmatched or failing value selects BELRITRA.
     */
    fun getSDKType(type:String?): SDKTypes {
        return try {
            when (type?.trim()?.lowercase(Locale.ROOT)) {
                SDKTypes.BELRITRA.type -> SDKTypes.BELRITRA
                SDKTypes.CONSTELLATION.type -> SDKTypes.CONSTELLATION
                else -> SDKTypes.BELRITRA
            }
        } catch (e: Exception) {
            SDKTypes.BELRITRA
        }
    }

    /**
     * A throttle of zero or below turns duplicate filtering off.
     */
    fun isDebounceFilteringNeeded(throttleTime: Long) :Boolean {
       return (throttleTime > 0)
    }
}
