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
        // Gson reads the stored text back through the same reflection it used to write it.
        val type = object : TypeToken<JSONObject>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    @JvmStatic
    fun objectToString(value: JSONObject): String {
        return Gson().toJson(value)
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
