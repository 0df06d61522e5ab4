/*
 * Saves objects in SharedPreferences as Gson JSON strings and reads them back into a requested
 * class. putObject serializes, queues the write and returns the JSON it stored, while getObject
 * returns null when the key is absent or holds an empty string.
 */
package com.miroro.sumo.messaging.data

import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import java.lang.reflect.Type

class SharedPreferencesSource(sharedPreferences: SharedPreferences) {

    protected var sharedPreferences: SharedPreferences

    init {
        this.sharedPreferences = sharedPreferences
    }

    internal fun putObject(key: String, obj: Any): String {
        val jsonObj: String = objectToJson(obj)
        putObjectInSharedPreferences(key, jsonObj)
        return jsonObj
    }

    private fun objectToJson(obj: Any): String {
        return Gson().toJson(obj)
    }

    private fun putObjectInSharedPreferences(key: String, jsonObject: String) {
        sharedPreferences.edit()
            .apply {
                putString(key, jsonObject)
                // apply() writes to disk in the background, but the new value can be read from
                // memory at once.
                apply()
            }
    }

    internal fun getAll(): Map<String, *> {
        return sharedPreferences.all
    }

    internal fun <T> getObject(key: String?, targetClass: Class<*>?): T? {
        val json = sharedPreferences.getString(key, "")
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson<Any>(json, targetClass as Type?) as T
    }

    fun clear() {
        sharedPreferences.edit()
            .apply {
                // Removes every key in this preferences file, including keys that putObject did
                // not write.
                clear()
                apply()
            }
    }
}
