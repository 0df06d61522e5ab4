/*
 * Tracks the latest React Native config maps for the scanner view, camera and overlay, and turns
 * such maps into typed models. The three maps live in one immutable ConfigState, which
 * updateConfigState replaces with an edited copy. ScannerConfig is decoded by turning the map into
 * JSON and handing it to Gson. CameraConfig is filled key by key through ConfigUtils getters.
 * compareConfigs turns both maps into plain Kotlin maps so that they can be compared by value.
 */
package com.wm.newArchitecture.config

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.google.gson.Gson
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.ConfigState
import com.wm.newArchitecture.model.LoggerModel
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.model.ScannerConfig
import com.wm.newArchitecture.utils.ConfigUtils
import org.json.JSONObject
import java.util.UUID

/**
 * Utility class responsible for mapping and validating scanner configuration data.
 * Handles conversion between ReadableMap (from React Native) and internal config models.
 */

class ScannerConfigMapper {

    // Current configuration state
    var configState = ConfigState()
        /**
         * Only updateConfigState can replace the state.
         */
        private set

    /**
     * Updates the configuration state with new values.
     * Only updates the properties that are provided, keeping existing values for others.
     */
    fun updateConfigState(
        scannerViewConfig: ReadableMap? = configState.scannerViewConfig,
        cameraConfig: ReadableMap? = configState.cameraConfig,
        overlayConfig: ReadableMap? = configState.overlayConfig
    ) {
        // Defaults are read from the current state at call time, so an omitted argument keeps its
        // value, while an explicit null clears that entry.
        configState = configState.copy(scannerViewConfig=scannerViewConfig,cameraConfig=cameraConfig,overlayConfig=overlayConfig)
    }

    fun decodeScannerViewModel(readableMap: ReadableMap?):ScannerConfig? {
        try {
            // When the input is null, the cast of null to a non-null map type throws, and the
            // catch below turns that into a null result.
            val map=readableMap?.toHashMap() as MutableMap<Any?, Any?>
            val json=JSONObject(map)
            val gson= Gson()
            // Gson matches JSON keys to ScannerConfig fields, and any parse or type error also
            // yields null.
            return gson.fromJson(json.toString(), ScannerConfig::class.java)
        } catch (e:Exception) {
            return null
        }
    }

    fun decodeCameraConfig(readableMap: ReadableMap?):CameraConfig?{
        readableMap?.let {
            return CameraConfig().apply {
                // Each JS key fills the property of the same name.
                cameraIdleTimeout=ConfigUtils.getNumberKeyFromReadableMap(readableMap,"cameraIdleTimeout")
                isTorchOn=ConfigUtils.getBooleanKeyFromReadableMap(readableMap,"isTorchOn")
                mode=ConfigUtils.getStringKeyFromReadableMap(readableMap,"mode")
                enableFrontCamera=ConfigUtils.getBooleanKeyFromReadableMap(readableMap,"enableFrontCamera")
            }
        } ?: run {
            return null
        }
    }

    fun decodeOverlayConfig(readableMap: ReadableMap?):OverlayConfig?{
        readableMap?.let {
            return OverlayConfig().apply {
                defaultColorHex=null
                overlayMap=null
            }
        } ?: run {
            return null
        }
    }

    /**
     * Numbers are always read as Double, so 3 and 3.0 compare equal. Arrays become their toString
     * text, and a Null or unknown type keeps the key with a null value.
     */
    private fun readableMapToKotlinMap(readableMap: ReadableMap): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()){
            val key = iterator.nextKey()
            val value: Any? = when (readableMap.getType(key)) {
                ReadableType.String -> readableMap.getString(key)
                ReadableType.Boolean -> readableMap.getBoolean(key)
                ReadableType.Number -> readableMap.getDouble(key)
                // Nested maps are converted recursively, so the later equality check is deep.
                ReadableType.Map -> readableMapToKotlinMap(readableMap.getMap(key)!!)
                ReadableType.Array -> readableMap.getArray(key).toString()
                else -> null
            }
            map[key] = value
        }
        return map
    }

    fun compareConfigs(oldConfig: ReadableMap?, newConfig:ReadableMap?): Boolean {
        val oldConfigKotlin=oldConfig?.let { readableMapToKotlinMap(it) }
        val newConfigKotlin=newConfig?.let { readableMapToKotlinMap(it) }
        // Map equality ignores key order. Two null inputs compare equal, and a null input never
        // equals a non-null one.
        return oldConfigKotlin==newConfigKotlin
    }

    fun loggerFromReadableMap(map: ReadableMap?):LoggerModel?{
        map?.let {
            return try {
                // Each call draws a fresh random sessionId, so parsing the same map twice gives
                // two different sessions. A getter that throws makes the result null.
                LoggerModel(
                    sessionId = UUID.randomUUID(),
                    enabled = ConfigUtils.getBooleanKeyFromReadableMap(map,"enabled"),
                    correlationId = ConfigUtils.getStringKeyFromReadableMap(map,"correlationId"),
                    featureAppName = ConfigUtils.getStringKeyFromReadableMap(map,"featureAppName")
                )
            } catch (e:Exception) {
                null
            }
        } ?: return null
    }

}
