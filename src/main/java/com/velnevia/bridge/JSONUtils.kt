/*
 * Converts native item and scan data into React Native bridge maps and arrays, and turns bridge
 * and JSON inputs back into native lists, barcode objects and flat bundles. getJSONFromItemBarcode
 * is the core builder: it writes the item fields and, depending on the flags, the location list,
 * then setExceptionData adds a category filtered by the flags in CCMModuleFlagStatus, feature
 * locations and outline colors. The overlay-list and UPC-detail builders wrap its result inside
 * larger maps. Incoming ReadableArrays are filtered by element type before conversion, and Bundle
 * flattening recurses through nested bundles into one result bundle. The object holds no fields,
 * so nothing carries over between calls.
 */
package com.velnevia.bridge

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.CCMModuleFlagStatus
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemBarcodeInformation
import com.velnevia.core.models.Location
import com.velnevia.core.models.UpcLabelType
import com.velnevia.core.network.ExceptionUpcDownloadHelper
import java.util.ArrayList
import java.util.Arrays

object JSONUtils {
    /*
        To create Json from item information object for barcode
     */
    fun getJSONFromItemBarcode(information: ItemBarcodeInformation?,
                               wmShellLogger: IShellLogger,
                               context: Context,
                               exceptionFlagsStatus: CCMModuleFlagStatus): WritableMap? {
        // A missing item gives null, and getJSONMapFromItemBarcodeList and getJsonFromUpcDetails
        // pass that null on as their "item" value.
        information ?: return null
        val resultObject = Arguments.createMap()
        resultObject.putString("upc", information.upc.toString())
        resultObject.putString("description", information.description)
        resultObject.putString("imageUrl", information.imageUrl)

        // The location list is written only when the new location logic is off or the call comes
        // from the overlay-tapped flow; for example, with new logic on and no overlay tap,
        // "locList" is left out. filterNotNull drops null entries first.
        if(!exceptionFlagsStatus.isNewLocationLogicEnabled || exceptionFlagsStatus.isFromOverlayTappedFlow)
            resultObject.putArray("locList", getJSONArrayFromLocationList(information.locList.filterNotNull()))

        // "downstock" is left out when eligibility is null, while "status" and "upcLabel" are
        // always written, with "upcLabel" falling back to the NONE code when no label is set.
        information.downstockEligible?.let { resultObject.putBoolean("downstock", it) }
        resultObject.putInt("status", information.downstockEligibleAcknowledgement.code)
        resultObject.putInt("upcLabel", information.upcLabel?.code ?: UpcLabelType.NONE.code)

        setExceptionData(information, resultObject, wmShellLogger, context, exceptionFlagsStatus)

        return resultObject
    }

    private fun setExceptionData(information: ItemBarcodeInformation,
                                 resultObject: WritableMap,
                                 logger: IShellLogger,
                                 context: Context, status: CCMModuleFlagStatus) {
        // The raw category is passed through the flags first, so a category whose flag is off
        // becomes NONE and then neither feature locations nor colors are written.
        val exceptionCategory = getUpdatedExceptionCategory(information.exceptionCategory, status)
        resultObject.putInt("exceptionCategory", exceptionCategory.code)

        // set location string
        if (exceptionCategory == ExceptionItemCategory.FEATURE) {
            // getFeatureLocation can return null here, and that null is passed to putArray rather
            // than the key being skipped.
            resultObject.putArray(
                "featureLocations",
                getFeatureLocation(
                    status,
                    information.featureLocation,
                    information.upc.toString(),
                    logger
                )
            )

        }

        // set color and title color
        if (exceptionCategory != ExceptionItemCategory.NONE) {
            // The helper returns an outline color and a title color as a pair, and each is written
            // only when it is non-null.
            val exceptionColor =
                ExceptionUpcDownloadHelper.getExceptionOutlineColor(exceptionCategory, context)
            val colorCode = exceptionColor.first
            val titleColorCode = exceptionColor.second
            colorCode?.let { resultObject.putString("exceptionColor", it) }
            titleColorCode?.let { resultObject.putString("exceptionTitleColor", it) }
        }
    }

    private fun getFeatureLocation(
        status: CCMModuleFlagStatus,
        location: List<Any>?,
        upc: String, logger: IShellLogger
    ): WritableArray? {
        // Under the new location logic, feature locations are built only in the overlay-tapped
        // flow, the same rule that decides "locList"; otherwise they are built whenever a list
        // exists. A null list gives null on both paths.
        return when {
            status.isNewLocationLogicEnabled -> {
                if(status.isFromOverlayTappedFlow && location != null) {
                    getJSONArrayFromFeatureLocationList(location, logger, upc)
                } else {
                    null
                }
            }
            else -> {
                when {
                    location != null -> {
                        getJSONArrayFromFeatureLocationList(
                            location,
                            logger,
                            upc
                        )
                    }
                    else -> {
                        null
                    }
                }
            }
        }
    }

    fun getUpdatedExceptionCategory(category: ExceptionItemCategory?,
                                            status: CCMModuleFlagStatus): ExceptionItemCategory {
        // Starts at NONE, and a category is kept only when its own flag is on. For example,
        // CLEARANCE with isClearanceFlagEnabled false returns NONE, and a null or any other
        // category also returns NONE.
        var exceptionCategory = ExceptionItemCategory.NONE
        when (category) {
            ExceptionItemCategory.FEATURE -> if (status.isFeatureFlagEnabled) {
                exceptionCategory = ExceptionItemCategory.FEATURE
            }
            ExceptionItemCategory.CLEARANCE -> if (status.isClearanceFlagEnabled) {
                exceptionCategory = ExceptionItemCategory.CLEARANCE
            }
            ExceptionItemCategory.DELETED -> if (status.isDeletedFlagEnabled) {
                exceptionCategory = ExceptionItemCategory.DELETED
            }
            else -> {

            }
        }
        return exceptionCategory
    }

    /*
        To create array of location information for each item(upc)
     */
    private fun getJSONArrayFromLocationList(locList: List<Location>): ReadableArray {
        val jsonArray = Arguments.createArray()
        // Each location becomes one map, with its barcode strings copied in order into a nested
        // "barcode" array.
        for (location: Location in locList) {
            val locationObject = Arguments.createMap()
            locationObject.putString("aisleLoc", location.aisle.toString())
            locationObject.putString("modLoc", location.mod_location)
            locationObject.putString("sgln", location.sgln)
            locationObject.putString("zone", location.zone)
            locationObject.putString("section", location.section.toString())
            val barcodeArray = Arguments.createArray()
            for (barcode: String in location.barcode) {
                barcodeArray.pushString(barcode)
            }
            locationObject.putArray("barcode", barcodeArray)
            jsonArray.pushMap(locationObject)
        }
        return jsonArray
    }

    /*
        To create array of feature location information for each item(upc)
     */
    private fun getJSONArrayFromFeatureLocationList(
        featureLocation: List<Any>?, logger: IShellLogger,
        upc: String
    ): WritableArray {
        val jsonArray = Arguments.createArray()
        // Each element is turned into text with toString before the sgln conversion. A null or
        // empty result pushes nothing. An exception is logged with the UPC and then swallowed, so
        // the caller gets whatever was pushed before it, possibly an empty array.
        featureLocation?.let { featureLocationList ->
            try {
                Utils.getFeatureLocationFromSgln(featureLocationList.map { it.toString() })?.takeIf { it.isNotEmpty() }?.forEach { featureLocationItem ->
                    jsonArray.pushString(featureLocationItem)
                }
            } catch (e: java.lang.Exception) {
                logger.sendErrorLog(
                    ErrorParams(
                        "ERROR_FEATURE_LOCATIONS",
                        this::class.simpleName,
                        "exception occurred while extracting feature location from sgln, cause:  for upc: $upc ${
                            ErrorUtils.getErrorMsg(
                                e.localizedMessage
                            )
                        }"
                    )
                )
            }
        }
        return jsonArray
    }

    fun getExtraUPCListFromEvents(eventParams: String) : ArrayList<Long>{
        val upcList : ArrayList<Long> = arrayListOf()
        // Expects an object whose "payload" array has a first element holding "extraReadUpcList".
        // Input of another shape makes the casts, first() or the lookups throw instead of
        // returning an empty list. Each list entry is read as a long.
        val jsonObject = JsonParser().parse(eventParams) as JsonObject
        val jsonArray = jsonObject.getAsJsonArray("payload")
        val element = jsonArray.first() as JsonObject
        val extraUpcList = element.getAsJsonArray("extraReadUpcList") as JsonArray
        for(i in 0 until extraUpcList.size()) {
            upcList.add(extraUpcList[i].asLong)
        }
        return upcList
    }

    fun getUpcDetailsParamsList(upc: Int, status: Boolean): WritableMap {
        val upcDetailsParams = Arguments.createMap()
        // The flag only chooses the key, with the UPC stored as a double; for example, (42, false)
        // gives {"FAILED": 42.0}.
        if(status) {
            upcDetailsParams.putDouble(
                "SUCCESS",
                upc.toDouble()
            )
        } else {
            upcDetailsParams.putDouble(
                "FAILED",
                upc.toDouble()
            )
        }
        return upcDetailsParams
    }

    fun getDeptIdFromJSONArray(deptIdArray: ReadableArray, wmShellLogger: IShellLogger): List<Int> {
        return getIntListFromJsonArray(deptIdArray, wmShellLogger)
    }

    private fun getIntListFromJsonArray(deptIdArray: ReadableArray, logger: IShellLogger): MutableList<Int> {
        return try {
            val deptList = mutableListOf<Int>()
            // Only Number entries are kept, so [3, "x", 7] gives [3, 7]. Any exception is logged
            // and turned into a new empty list, dropping the entries already read.
            repeat(deptIdArray.size()) { i ->
                if(deptIdArray.getType(i) == ReadableType.Number) {
                    deptList.add(deptIdArray.getInt(i))
                }
            }
            deptList
        } catch (e: java.lang.Exception) {
            logger.sendErrorLog(
                    ErrorParams(
                            "ERROR_CONVERTING_DEPARTMENT_ARRAY",
                            this::class.simpleName,
                            "exception occurred while converting dept array to deptList, cause: ${ErrorUtils.getErrorMsg(e.localizedMessage)}"
                    )
            )
            mutableListOf()
        }
    }

    fun getBarcodeDataFromArray(barcodeReadableArray: ReadableArray): List<BarcodeData> {
        val barcodeList = mutableListOf<BarcodeData>()
        repeat(barcodeReadableArray.size()) { i ->
            if(barcodeReadableArray.getType(i) == ReadableType.Map) {
                val barcodeMap = barcodeReadableArray.getMap(i)!!
                val barcodeType = barcodeMap.getString("type") ?: ""
                val barcodeValue = barcodeMap.getString("value") ?: ""
                val location = barcodeMap.getMap("location")
                val barcode = createBarcodeObject(barcodeType, barcodeValue, location)
                barcodeList.add(barcode)
            }
        }
        return barcodeList
    }

    fun createBarcodeObject(barcodeType: String, barcodeValue: String,
                                    barcodeLocation: ReadableMap?): BarcodeData {
        val cornerPointsList = mutableListOf<PointF>()
        // Corners are either all four, in the order bottomLeft, bottomRight, topLeft, topRight, or
        // none when no location map is given.
        if(barcodeLocation != null) {
            cornerPointsList.add(getPointFromString(barcodeLocation, "bottomLeft"))
            cornerPointsList.add(getPointFromString(barcodeLocation, "bottomRight"))
            cornerPointsList.add(getPointFromString(barcodeLocation, "topLeft"))
            cornerPointsList.add(getPointFromString(barcodeLocation, "topRight"))
        }
        return BarcodeData(
                type = barcodeType, value = barcodeValue,
                corners = cornerPointsList.toList()
        )

    }

    private fun getPointFromString(barcodeLocation: ReadableMap, key: String): PointF {
        // Each corner arrives as a JSON string, which Gson deserializes onto the fields of a new
        // PointF.
        val pointString = barcodeLocation.getString(key)
        return Gson().fromJson(pointString, PointF::class.java)
    }

    // For BarcodeList
    /*
        To create array of ItemBarcodeInformation for overlay
     */
    fun getJSONMapFromItemBarcodeList(overlayInformationList: List<ItemBarcodeInformation>,
                                      wmShellLogger: IShellLogger,
                                      context: Context,
                                      status: CCMModuleFlagStatus): WritableArray {
        val jsonArray = Arguments.createArray()
        for (overlayInformation: ItemBarcodeInformation in overlayInformationList) {
            val overlayInformationMap = Arguments.createMap()

            // Each entry pairs the overlay's barcode, color, stroke and type with the full item
            // map built by getJSONFromItemBarcode. The timestamp is read separately for each entry
            // as the array is built.
            overlayInformationMap.putString("barcode", overlayInformation.barcodeValue)
            overlayInformationMap.putMap("item", getJSONFromItemBarcode(overlayInformation,
                    wmShellLogger, context, status))
            overlayInformationMap.putString("colorValue", overlayInformation.barcodeColor)
            overlayInformationMap.putString("highlightValue", overlayInformation.barcodeStroke)
            overlayInformationMap.putString("timestamp", Utils.getCurrentTime().toString())
            overlayInformationMap.putString("barcodeType", overlayInformation.barcodeType)

            jsonArray.pushMap(overlayInformationMap)
        }
        return jsonArray
    }

    fun getJsonFromUpcDetails(information: ItemBarcodeInformation?, status: Boolean, lastSelectedUpc: String, wmShellLogger: IShellLogger, context: Context, exceptionFlagsStatus: CCMModuleFlagStatus): WritableMap {
        val upcDetailsParams = Arguments.createMap()
        // "item" may be null when information is null, while the fetch status and the last
        // selected UPC are always written.
        upcDetailsParams.putMap("item", getJSONFromItemBarcode(information, wmShellLogger, context, exceptionFlagsStatus))
        upcDetailsParams.putBoolean("upcDetailsFetchStatus", status)
        upcDetailsParams.putString("lastSelectedUpc", lastSelectedUpc)
        return upcDetailsParams
    }

    fun getLoaderDetails(): WritableMap {
        val loaderDetails = Arguments.createMap()
        loaderDetails.putBoolean("StartLoader", true)
        return loaderDetails
    }

    fun flattenBundleData(resultBundle: Bundle, bundle: Bundle): Bundle {
        // Every key is copied into resultBundle, and nested bundles are merged under their own
        // inner keys. For example, {a: 1, b: {c: 2}} becomes {a: 1, c: 2}: the key "b" is dropped,
        // and a later value overwrites an earlier one with the same key.
        bundle.keySet().forEach {
            val bundleObject: Any? = bundle.get(it)
            addBundleObject(resultBundle, it, bundleObject)
        }
        return resultBundle
    }

    private fun addBundleObject(bundle: Bundle, key: String, value: Any?) {
        // Null values are skipped, so their keys are not copied. Types without their own case are
        // stored as their toString text.
        if (value != null) {
            when (value) {
                is Bundle -> flattenBundleData(bundle, value)
                is String -> bundle.putString(key, value)
                is Array<*> -> parseBundleArray(value, bundle, key)
                is Byte -> bundle.putByte(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Char -> bundle.putChar(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Short -> bundle.putShort(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
    }

    private fun parseBundleArray(value: Array<*>, bundle: Bundle, key: String) {
        // Only arrays whose component type is exactly Bundle are merged one element at a time. Any
        // other array, such as a String array of "x" and "y", is stored under the key as the text
        // "[x, y]".
        if (value.javaClass.componentType == Bundle::class.java) {
            value.forEach {
                addBundleObject(bundle, key, it)
            }
        } else {
            bundle.putString(key, Arrays.toString(value))
        }
    }

    fun getJSONMapForDefaultOverlay(
        overlayInformation: Pair<String?, String?>,
        barcodeValue: String
    ): WritableMap {
        val overlayInformationMap = Arguments.createMap()
        // This map uses the key "upc" for the barcode value, whereas getJSONMapFromItemBarcodeList
        // uses "barcode". Either color from the pair may be null.
        overlayInformationMap.putString("upc", barcodeValue)
        overlayInformationMap.putString("colorValue", overlayInformation.first)
        overlayInformationMap.putString("highlightValue", overlayInformation.second)
        overlayInformationMap.putString("timestamp", Utils.getCurrentTime().toString())
        return overlayInformationMap
    }
}
