/*
 * Helpers for reading stored maps and string values, where a missing map or key becomes null or
 * "".
 */
package com.miroro.calling.utis

/**
 * Stored native state holds maps as "key=value,..." text; anything else, or null, gives null.
 */
fun Any?.toMap(): Map<String, String>? = (this as? String)?.let { NativeStateUtil.jsonStringToMap(it) }

/** The value for the key, or "" when the map or the key is missing. */
fun Map<String, String>?.getOrEmpty(key: String): String = this?.get(key) ?: ""

/**
 * An empty map gives "" instead of "{}". For example, mapOf("a" to "1") gives "{a=1}".
 */
fun Map<String, String>.toStringOrEmpty(): String = if (isEmpty()) "" else toString()
