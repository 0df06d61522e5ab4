package com.miroro.ssui.logger.commons

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

object Utils {
    /** The current time in UTC, ISO 8601 with milliseconds. */
    @JvmStatic
    fun getTimestamp(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    /** Nested maps and lists become JSON objects and arrays; null values are kept as JSON null. */
    @JvmStatic
    fun getJSONObjectFromMap(map: Map<String, Any?>): JSONObject {
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            jsonObject.put(key, toJsonValue(value))
        }
        return jsonObject
    }

    @JvmStatic
    fun getMessageAndStackTraceFromThrowable(throwable: Throwable): String {
        return "${throwable.message}\n${throwable.stackTraceToString()}"
    }

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> getJSONObjectFromMap(value.entries.associate { it.key.toString() to it.value })
        is Iterable<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        else -> value
    }
}
