@file:JvmName("LoggerParamsKt")

package com.miroro.calling.utis

import kotlin.reflect.full.memberProperties

/**
 * Helper function to convert any LoggerParams data class to a Map
 * Uses reflection to extract properties from data classes
 */
fun LoggerParams.toMap(): Map<String, Any?> {
    // Any reflection failure yields an empty map, so logging never throws here.
    return try {
        // memberProperties includes inherited open properties, so description and fields appear
        // once, keyed by name.
        this::class.memberProperties.associate { prop ->
            prop.name to prop.getter.call(this)
        }
    } catch (e: Exception) {
        // Fallback to empty map if reflection fails
        emptyMap()
    }
}
