/*
 * Typed, null-tolerant reads from a React Native ReadableMap: a missing map, a missing key or a
 * value of another type gives null for strings, false for booleans and 0.0 for numbers. Callers
 * therefore cannot tell an absent value from a stored default.
 */
package com.wm.newArchitecture.utils

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

object ConfigUtils {

    fun getStringKeyFromReadableMap(map: ReadableMap?, key: String): String? {
        return map?.takeIf { it.hasKey(key) && it.getType(key) == ReadableType.String }
            ?.getString(key)
    }

    fun getBooleanKeyFromReadableMap(map: ReadableMap?, key: String): Boolean {
        return map?.takeIf { it.hasKey(key) && it.getType(key) == ReadableType.Boolean }
            ?.getBoolean(key) ?: false
    }

    fun getNumberKeyFromReadableMap(map: ReadableMap?, key: String): Double {
        return map?.takeIf { it.hasKey(key) && it.getType(key) == ReadableType.Number }
            ?.getDouble(key) ?: 0.0
    }
}
