/*
 * Converts loosely typed maps and arrays from the React Native bridge into the scanner's Kotlin
 * models and plain collections, and builds one outgoing bridge map. Lookups go through
 * type-checked getters. These fall back to null, false, 0.0, an empty collection or a caller
 * default instead of reading a value of the wrong type. The larger builders for products, AR
 * overlays, overlay presets and icons compose those getters. No function keeps state beyond the
 * fixed pick-type table, so calls can come in any order.
 */
package com.wm.wmscanner.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.belritra.datacapture.barcode.spark.capture.SparkScanSettings
import com.belritra.datacapture.core.source.TorchState
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.sdk.belritra.NewCodeSettingsContainer
import com.wm.wmscanner.model.AROverlayData
import com.wm.wmscanner.model.Decoration
import com.wm.wmscanner.model.DecorationType
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.IconImage
import com.wm.wmscanner.model.Icons
import com.wm.wmscanner.model.OverlayConfig
import com.wm.wmscanner.model.ProductToPick
import com.wm.wmscanner.modes.BarcodeType
import com.wm.wmscanner.react.R
import kotlin.math.roundToInt

object ConfigUtils {
    /**
     * Maps the camel-case pick types accepted in the semicolon string form to the upper-case names
     * stored on ProductToPick. A value not listed here, such as "foo", finds no entry, and the
     * caller falls back to "IGNORE".
     */
    private val pickTypeMap = mapOf(
        "annualInventory" to "ANNUAL_INVENTORY",
        "attentionNeeded" to "ATTENTION_NEEDED",
        "ignore" to "IGNORE",
        "picked" to "PICKED",
        "toPick" to "TO_PICK",
        "unknown" to "UNKNOWN"
    )

    /**
     * Returns the string only when the key exists and holds a string. A null map, a missing key or
     * a number under the key all give null.
     */
    fun getStringKeyFromReadableMap(map: ReadableMap?, key: String): String? =
        if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.String) map.getString(
            key
        ) else null

    /**
     * Missing keys, a null map and non-boolean values all read as false, so callers cannot tell an
     * explicit false from an absent flag. The WithDefault variant below lets the caller choose the
     * fallback.
     */
    fun getBooleanKeyFromReadableMap(map: ReadableMap?, key: String): Boolean =
        map != null && map.hasKey(key) && map.getType(key) == ReadableType.Boolean && map.getBoolean(
            key
        )

    /**
     * Falls back to 0.0 for a null map, a missing key or a non-number value. Callers then truncate
     * with toInt, so 2.9 becomes 2.
     */
    fun getNumberKeyFromReadableMap(map: ReadableMap?, key: String): Double =
        if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.Number) map.getDouble(
            key
        ) else 0.0

    /**
     * Unlike the scalar getters, this and the array getter take a non-null map and return null
     * when the key holds any other type.
     */
    fun getMapFromReadableMap(config: ReadableMap, key: String): ReadableMap? =
        if (config.hasKey(key) && config.getType(key) == ReadableType.Map) config.getMap(key) else null

    fun getArrayFromReadableMap(config: ReadableMap, key: String): ReadableArray? =
        if (config.hasKey(key) && config.getType(key) == ReadableType.Array) config.getArray(key) else null

    fun getBooleanKeyFromReadableMapWithDefault(
        map: ReadableMap?,
        key: String,
        returnDefault: Boolean
    ): Boolean =
        if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.Boolean) map.getBoolean(
            key
        ) else returnDefault

    /**
     * Keeps only non-null string elements, in order, so ["a", 3, "b"] becomes [a, b]. A null array
     * gives an empty list rather than null.
     */
    fun getListFromReadableArray(array: ReadableArray?): List<String> {
        val list = mutableListOf<String>()
        if (array == null) return list
        for (i in 0 until array.size()) {
            if (array.getType(i) == ReadableType.String) {
                val item = array.getString(i)
                if (item != null) {
                    list.add(item)
                }
            }
        }
        return list
    }

    fun getTorchStateToCamera(state: Boolean): TorchState {
        return if (state) {
            TorchState.ON
        } else {
            TorchState.OFF
        }
    }

    /**
     * Trims and lower-cases the input before comparing it with each enum's type value. A null
     * input, an unmatched string or any exception all resolve to BASIC.
     */
    fun getBarcodeType(barcodeType: String?): BarcodeType {
        val defaultType = BarcodeType.BASIC
        try {
            val type = barcodeType?.trim()?.lowercase()
            return when (type) {
                defaultType.type -> defaultType
                BarcodeType.ALL.type -> BarcodeType.ALL
                BarcodeType.COMPLEX.type -> BarcodeType.COMPLEX
                BarcodeType.INTERMEDIATE.type -> BarcodeType.INTERMEDIATE
                else -> defaultType
            }
        } catch (e: Exception) {
            return defaultType
        }
    }

    /**
     * Builds a key-to-string-list map from entries whose value is an array and skips all other
     * values. If an exception is thrown while iterating, whatever was collected up to that point
     * is returned.
     */
    fun createArrayListFromMap(map: ReadableMap?): Map<String, List<String>> {
        val resultMap = mutableMapOf<String, List<String>>()
        if (map == null) return resultMap

        try {
            val iterator = map.keySetIterator()
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                val array = if (map.getType(key) == ReadableType.Array) map.getArray(key) else null
                getStringListFromJSONArray(array)?.let {
                    resultMap[key] = it
                }
            }
        } catch (exception: Exception) {
            return resultMap
        }

        return resultMap
    }

    /**
     * Filters the same way as getListFromReadableArray but returns null for a null array. This
     * lets createArrayListFromMap skip keys that hold no array while still keeping empty arrays.
     */
    private fun getStringListFromJSONArray(array: ReadableArray?): List<String>? {
        val list = mutableListOf<String>()
        if (array == null) return null
        for (i in 0 until array.size()) {
            if (array.getType(i) == ReadableType.String) {
                val item = array.getString(i)
                if (item != null) {
                    list.add(item)
                }
            }
        }
        return list
    }


    /**
     * Accepts products either as semicolon-separated strings or as maps, and keys the result by
     * product identifier. A later entry with the same identifier replaces an earlier one. Elements
     * of any other type are ignored.
     */
    fun getListObjectFromReadableArray(array: ReadableArray?): Map<String, ProductToPick?> {
        val map = mutableMapOf<String, ProductToPick?>()
        if (array == null) return map

        for (i in 0 until array.size()) {
            when (array.getType(i)) {
                ReadableType.String -> {
                    // Prod;2;barcodes;attentionNeeded
                    val productString = array.getString(i)?.split(";") ?: continue
                    // The first three fields are mandatory. For example, "P1;2;a|b;picked" gives
                    // identifier P1, quantity 2, barcodes [a, b] and pick type PICKED, while
                    // priority, progress and status icon default to 0, 0 and false.
                    if (productString.size < 3) continue

                    val productIdentifier = productString[0]
                    // A non-numeric quantity becomes 0 instead of dropping the entry.
                    val quantityToPick = productString[1].toIntOrNull() ?: 0
                    val barcodeList = productString[2].split("|")
                    val pickType = productString.getOrNull(3)?.let { pickTypeMap[it] } ?: "IGNORE"
                    val priority = productString.getOrNull(4)?.toIntOrNull() ?: 0
                    val progressPercentage = productString.getOrNull(5)?.toIntOrNull() ?: 0
                    // String.toBoolean is true only for "true" ignoring case; any other text gives
                    // false.
                    val statusIcon = productString.getOrNull(6)?.toBoolean() ?: false

                    map[productIdentifier] = ProductToPick(
                        productIdentifier,
                        pickType,
                        quantityToPick,
                        barcodeList,
                        priority,
                        statusIcon,
                        progressPercentage
                    )
                }

                ReadableType.Map -> {
                    val productMap = array.getMap(i)
                    // Map entries without a string productIdentifier are dropped. A non-null
                    // identifier also means productMap was non-null, which the !! in createProduct
                    // relies on.
                    val productIdentifier = getStringKeyFromReadableMap(productMap, "productIdentifier")
                        productIdentifier?.let {
                            map[it] = createProduct(it, productMap)
                        }
                }

                else -> {}
            }
        }

        return map
    }

    /**
     * Reads each field with the type-checked getters. Missing numbers become 0, a missing
     * barcodeList becomes an empty list and a missing statusIcon is false.
     */
    private fun createProduct(it: String, productMap: ReadableMap?): ProductToPick {
        return ProductToPick(
            it,
            ScannerUtils.convertToUpperCase(
                getStringKeyFromReadableMap(productMap, "pickType"),
            ),
            getNumberKeyFromReadableMap(productMap, "quantityToPick").toInt(),
            getListFromReadableArray(
                getArrayFromReadableMap(
                    productMap!!,
                    "barcodeList"
                )
            ),
            getNumberKeyFromReadableMap(productMap, "priority").toInt(),
            getBooleanKeyFromReadableMap(productMap, "statusIcon"),
            getNumberKeyFromReadableMap(productMap, "progressPercentage").toInt(),
        )
    }

    fun getColorBlack() = R.color.color_black

    /**
     * Builds one AROverlayData per map-valued entry. The title and two text colours come from its
     * text object, and the uri and colour array come from its image object. Non-map entries are
     * skipped, and a missing text or image object leaves the matching fields null.
     */
    fun getAROverlayData(readableMap: ReadableMap): HashMap<String, AROverlayData> {
        val iterator = readableMap.keySetIterator()
        val overlayData = hashMapOf<String, AROverlayData>()

        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val itemMap = if (readableMap.getType(key) == ReadableType.Map) readableMap.getMap(key) else null

            itemMap?.let {
                val textElement = getMapFromReadableMap(it, "text")
                val imgElement = getMapFromReadableMap(it, "image")
                // Only an array under image.color is read. Otherwise the first and second colour
                // lookups below receive an empty list.
                val colors = if (imgElement != null && imgElement.hasKey("color") && imgElement.getType("color") == ReadableType.Array) {
                    getStringListFromJSONArray(imgElement.getArray("color"))
                } else {
                    emptyList()
                }

                val data = AROverlayData(
                    getStringKeyFromReadableMap(textElement, "title"),
                    getStringKeyFromReadableMap(imgElement, "uri"),
                    BarcodeUtils.getObjectValueList(colors ?: emptyList<String>(), 0), BarcodeUtils.getObjectValueList(
                        colors ?: emptyList<String>(),1),
                    getStringKeyFromReadableMap(textElement, "backgroundColor"),
                    getStringKeyFromReadableMap(textElement, "titleColor")
                )

                overlayData[key] = data
            }
            }

        return overlayData
    }

    /**
     * Turns each map in a preset's uses array into a Decoration and skips null elements. Border
     * width and radius are multiplied by x, while offsets and font size are passed through
     * unscaled.
     */
    private fun getDecorations(array: ReadableArray, x: Float): List<Decoration> {
        val result = mutableListOf<Decoration>()
        for (i in 0 until array.size()) {
            val item = array.getMap(i) ?: continue

            // Type defaults to "txt" and anchor to "center" when the keys are absent.
            val type = (if (item.hasKey("type")) item.getString("type") else null) ?: "txt"
            val anchor = (if (item.hasKey("anchor")) item.getString("anchor") else null) ?: "center"
            // An explicit backgroundColor always wins. Without one, a non-centre anchor gets -1
            // and a centred decoration keeps null.
            var backgroundColorRaw: Int? = null
            if (item.hasKey("backgroundColor")) {
                backgroundColorRaw = item.getInt("backgroundColor")
            } else if (anchor != "center") {
                backgroundColorRaw = -1
            }
            val borderColorRaw =
                if (item.hasKey("borderColor")) item.getInt("borderColor") else null
            val borderWidthRaw =
                if (item.hasKey("borderWidth")) item.getInt("borderWidth") else null
            val borderRadiusRaw =
                if (item.hasKey("borderRadius")) item.getInt("borderRadius") else null
            val colorRaw = if (item.hasKey("color")) item.getInt("color") else -16777216
            // Width is rounded to whole pixels while radius stays a float. With x = 2.5, a width
            // of 3 becomes 8 (7.5 rounded) and a radius of 3 becomes 7.5.
            val borderWidthScaled = borderWidthRaw?.let { (it * x).roundToInt() }
            val borderRadiusScaled = borderRadiusRaw?.let { it * x }
            val decorationType = DecorationType.from(type)

            val content = if (item.hasKey("content")) item.getString("content") else null
            val fontSize = if (item.hasKey("fontSize")) item.getDouble("fontSize").toFloat() else null
            val colorValue = colorRaw
            val offsetX = if (item.hasKey("offsetX")) item.getInt("offsetX") else null
            val offsetY = if (item.hasKey("offsetY")) item.getInt("offsetY") else null

            result.add(
                Decoration(
                    backgroundColor = backgroundColorRaw,
                    strokeColor = borderColorRaw,
                    strokeWidth = borderWidthScaled,
                    borderRadius = borderRadiusScaled,
                    type = decorationType,
                    content = content,
                    textSize = fontSize,
                    color = colorValue,
                    anchor = anchor,
                    offsetX = offsetX,
                    offsetY = offsetY
                )
            )
        }
        return result
    }

    /**
     * Produces one OverlayConfig per preset key and reuses the key as its id. Style values count
     * only when stored as numbers, and decorations stay null when the preset has no uses array.
     */
    fun getOverlayPresets(map: ReadableMap, x: Float): Map<String, OverlayConfig> {
        val resultMap = mutableMapOf<String, OverlayConfig>()
        val iterator = map.keySetIterator()

        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Entries whose map is null are skipped.
            val value = map.getMap(key) ?: continue

            val backgroundColorRaw =
                if (value.hasKey("backgroundColor") && value.getType("backgroundColor") == ReadableType.Number)
                    value.getInt("backgroundColor") else null
            val borderColorRaw =
                if (value.hasKey("borderColor") && value.getType("borderColor") == ReadableType.Number)
                    value.getInt("borderColor") else null
            val borderWidthRaw =
                if (value.hasKey("borderWidth") && value.getType("borderWidth") == ReadableType.Number)
                    value.getInt("borderWidth") else null
            val borderRadiusRaw =
                if (value.hasKey("borderRadius") && value.getType("borderRadius") == ReadableType.Number)
                    value.getInt("borderRadius") else null

            // Scaled the same way as in getDecorations, so a preset's border and its decorations
            // share the factor x.
            val borderWidthScaled = borderWidthRaw?.let { (it * x).roundToInt() }
            val borderRadiusScaled = borderRadiusRaw?.let { it * x }

            val usesArray = if (value.hasKey("uses") && value.getType("uses") == ReadableType.Array)
                value.getArray("uses") else null

            val decorations = usesArray?.let { getDecorations(it, x) }

            resultMap[key] = OverlayConfig(
                id = key,
                backgroundColor = backgroundColorRaw,
                strokeColor = borderColorRaw,
                strokeWidth = borderWidthScaled,
                borderRadius = borderRadiusScaled,
                decorations = decorations
            )
        }

        return resultMap
    }

    /**
     * Joins the string elements with commas and drops everything else, so ["a", 1, "b"] gives
     * "a,b". A null array gives an empty string.
     */
    private fun convertStringArrayToString(array: ReadableArray?): String {
        return array?.let {
            val sb = mutableListOf<String>()
            for (i in 0 until it.size()) {
                val sr = if (it.getType(i) == ReadableType.String) it.getString(i) else null
                sr?.let { str ->
                    sb.add(str)
                }
            }
            sb.joinToString(",")
        }.orEmpty()
    }


    /**
     * Keeps string values as they are and flattens arrays into one comma-separated string. Keys of
     * any other type are dropped, and the LinkedHashMap keeps the iterator's key order.
     */
    fun getOverlaysByBarcode(readableMap: ReadableMap): Map<String, String> {
        val finalMap = LinkedHashMap<String, String>()
        val iterator = readableMap.keySetIterator()

        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()

            val stringValue = if (readableMap.getType(key) == ReadableType.String) {
                readableMap.takeIf { it.getType(key) == ReadableType.String }
                    ?.getString(key)
            } else null

            if (stringValue != null) {
                finalMap[key] = stringValue
            }

            val arrayValue = if (readableMap.getType(key) == ReadableType.Array) {
                readableMap.takeIf { it.getType(key) == ReadableType.Array }
                    ?.getArray(key)
            } else null

            if (arrayValue != null) {
                finalMap[key] = convertStringArrayToString(arrayValue)
            }
        }

        return finalMap
    }

    /**
     * Accepts only a number whose truncated value is above zero. For example, 2.9 gives 2, while
     * 0.5, 0 or a negative number return the default.
     */
    fun getNumberKeyFromReadableMapWithDefault(
        map: ReadableMap?,
        key: String,
        returnDefault: Int
    ): Int {
        return if (map != null && map.hasKey(key) && map.getType(key) == ReadableType.Number && map.getDouble(
                key
            ).toInt() > 0
        ) map.getDouble(key)
            .toInt() else returnDefault
    }

    /**
     * Wraps the flag in a new one-entry bridge map under the loadConstellation key.
     */
    fun getShowScannerData(showScannerData: Boolean): WritableMap {
        val map = Arguments.createMap()
        map.putBoolean("loadConstellation", showScannerData)
        return map
    }

    /**
     * Builds an Icons value for each map-valued entry. The placement key is held aside, keys
     * matching an IconImage type map to an IconConfig built from their string, and other keys are
     * ignored. A null map gives an empty result.
     */
    fun getIconsData(map: ReadableMap?): Map<String, Icons> {
        val iterator = map?.keySetIterator()
        val outerKeyValuePair = HashMap<String, Icons>()

        while (iterator?.hasNextKey() == true) {
            val key = iterator.nextKey()
            val item = if (map?.getType(key) == ReadableType.Map) map.getMap(key) else null

            item?.let {
                val iterator2 = it.keySetIterator()
                val innerKeyValuePair = HashMap<IconImage, IconConfig>()
                var placement: String? = null

                while (iterator2.hasNextKey()) {
                    val iterKey = iterator2.nextKey()
                    val path = it.getString(iterKey)

                    if (iterKey == "placement") {
                        placement = path
                        continue
                    }
                    // The loop only checks that the key names a known IconImage before fromString
                    // resolves it. The same path is passed as both IconConfig arguments.
                    for (iconImage in IconImage.values()) {
                        if (iconImage.type == iterKey) {
                            val image = IconImage.fromString(iterKey)
                            image?.let { iconType ->
                                innerKeyValuePair[iconType] = IconConfig(path, path)
                            }
                            break  // Break immediately after finding valid match
                        }
                    }
                }

                outerKeyValuePair[key] = Icons(placement, innerKeyValuePair)
            }
        }

        return outerKeyValuePair
    }

    /**
     * Applies a single-scan scanner config to a spark scan's settings. SingleScannerConfig has no
     * variants yet, so there is nothing to copy over.
     */
    fun applyScannerConfig(
        scannerConfig: SingleScannerConfig,
        sparkScanSettings: SparkScanSettings?,
        codeSettings: NewCodeSettingsContainer
    ) {
    }
}
