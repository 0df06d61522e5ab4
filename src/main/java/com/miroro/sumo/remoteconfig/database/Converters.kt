package com.miroro.sumo.remoteconfig.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.ZonedDateTime
import org.json.JSONObject

/**
 * Room applies these to store the JSON and timestamp columns of Config as text.
 */
object Converters {
    @TypeConverter
    @JvmStatic
    fun stringToObject(value: String): JSONObject {
        // Gson fills JSONObject's own map from the stored text, so nested objects come back as
        // Gson maps (LinkedTreeMap), as ConfigUseCase reads them.
        val type = object : TypeToken<JSONObject>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun objectToString(value: JSONObject): String {
        // The config's JSON under the field of JSONObject that Gson's reflection fills on reading.
        return JSONObject().put("nameValuePairs", value).toString()
    }

    @TypeConverter
    @JvmStatic
    fun stringToZonedDateTime(value: String): ZonedDateTime {
        // Expects the form written by toString, for example "2023-01-01T10:00Z[UTC]".
        return ZonedDateTime.parse(value)
    }

    @TypeConverter
    @JvmStatic
    fun zoneDateTimeToString(value: ZonedDateTime?): String {
        return value.toString()
    }
}
