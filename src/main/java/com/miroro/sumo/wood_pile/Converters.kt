package com.miroro.sumo.wood_pile

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.time.ZonedDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility object that provides functions for converting data types to and from
 * string representations. This object is primarily used in conjunction with Room
 * database to store and retrieve complex data types like `LinkedHashMap` and `ZonedDateTime`
 * as strings, enabling persistence and retrieval from the database.
 */
object Converters {

    /**
     * Converts a JSON string representation of a map
     * back to a [LinkedHashMap]<[String], [Any]> object.
     *
     * This function uses the [Gson] library to parse the JSON string into
     * a [LinkedHashMap] instance. It's a counterpart to the
     * [mapToString] function, which converts a map into a string.
     *
     * @param value A JSON string representation of a map.
     *
     * @return The resulting [LinkedHashMap]<[String], [Any]> object.
     */
    @TypeConverter
    @JvmStatic
    fun stringToMap(value: String): LinkedHashMap<String, Any> {
        val map: LinkedHashMap<String, Any> = linkedMapOf()
        // Gson fills a raw LinkedHashMap, so JSON numbers come back as Double (a stored 5 reads
        // back as 5.0), and nested objects come back as Gson maps.
        return Gson().fromJson(value, map.javaClass) as LinkedHashMap<String, Any>
    }

    /**
     * Converts a [LinkedHashMap]<[String], [Any?]> object to a JSON string representation.
     *
     * This function uses [JSONObject] to convert the map
     * to a JSON string. It's a counterpart to the [stringToMap] function,
     * which performs the reverse operation.
     *
     * @param value The map to be converted, it can be null.
     *
     * @return A string representation of the map, or an empty string if it is null.
     */
    @TypeConverter
    @JvmStatic
    fun mapToString(value: LinkedHashMap<String, Any?>?): String {
        // A null map is stored as an empty string, which stringToMap cannot turn back into a map;
        // Log only ever holds non-null, non-empty messages.
        return if (value == null) "" else getJsonFromMap(value)
    }

    /**
     * Converts a Map object into a JSON string representation.
     *
     * This function takes a [Map] and iterates through its keys, values pairs, and recursively
     * converts nested maps into their JSON string representation. If a value in the map is not a map
     * (i.e., a primitive type like [String], [Int], etc.), it's directly added to the resulting JSON object.
     *
     * @param map The [Map] object to be converted into a JSON string.
     *
     * @return The JSON string representation of the input map. Returns an empty string if the input map is null.
     */
    private fun getJsonFromMap(map: Map<String, Any?>?): String {
        if (map == null) return ""
        val jsonData = JSONObject()
        try {
            for (s in map.keys) {
                var jsonObject = map[s]
                if (jsonObject is Map<*, *>) {
                    // A nested map is written as its JSON text, so {"a":{"b":1}} is stored as
                    // {"a":"{\"b\":1}"}, and reading it back yields a string value, not a map.
                    jsonObject =
                        getJsonFromMap(jsonObject as Map<String, Any?>?)
                }
                jsonData.put(s, jsonObject)
            }
        } catch (e: JSONException) {
            android.util.Log.e(Converters::class.java.simpleName, "Error while converting map to json string, map:$map", e)
        }
        return jsonData.toString()
    }

    /**
     * Converts a string representation of a date-time with timezone information
     * to a [ZonedDateTime] object.
     *
     * This function uses the [ZonedDateTime.parse] method to parse the provided
     * string into a [ZonedDateTime] object. The string should be in ISO 8601
     * format with time offset (e.g., "2023-06-02T14:30:00+03:00").
     *
     * @param value A string representation of a date-time with timezone information.
     *
     * @return The resulting [ZonedDateTime] object.
     */
    @TypeConverter
    @JvmStatic
    fun stringToZonedDateTime(value: String): ZonedDateTime {
        // Throws DateTimeParseException on text that is not in the form toString produces,
        // including the string "null".
        return ZonedDateTime.parse(value)
    }

    /**
     * Converts a [ZonedDateTime] object to a string representation.
     * The resulting string is in the ISO 8601 format with time zone information.
     *
     * This function uses the [ZonedDateTime.toString] method to get the string representation
     * of the provided [ZonedDateTime] object. It's a counterpart to the [stringToZonedDateTime]
     * function, which performs the reverse operation.
     *
     * @param value The [ZonedDateTime] object to be converted, it can be null.
     *
     * @return A string representation of the [ZonedDateTime] object.
     */
    @TypeConverter
    @JvmStatic
    fun zoneDateTimeToString(value: ZonedDateTime?): String {
        // A null value becomes the string "null", which stringToZonedDateTime cannot parse back.
        return value.toString()
    }
}
