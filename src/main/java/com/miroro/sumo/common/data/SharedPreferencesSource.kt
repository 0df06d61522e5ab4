/*
 * Persists arbitrary objects in a SharedPreferences as Gson JSON strings and reads them back by
 * key. A single shared instance is created lazily with double-checked locking. Writes and removals
 * use apply, so they update memory at once and reach disk later without reporting failure. Reads
 * return null when the key is absent or holds an empty string.
 */
package com.miroro.sumo.common.data

import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

class SharedPreferencesSource (var sharedPreferences: SharedPreferences){

    companion object{
        @Volatile
        private var instance : SharedPreferencesSource? = null

        @JvmStatic
        fun getInstance(sharedPreferences: SharedPreferences): SharedPreferencesSource {
            // The volatile field lets the fast path skip the lock. The second check inside
            // synchronized stops two threads from building two instances. Once an instance exists,
            // later arguments are ignored, and every caller gets the instance wrapping the first
            // SharedPreferences.
            return instance ?: synchronized(this) {
                instance ?: buildSharedPreferencesSource(sharedPreferences).also { instance = it }
            }
        }

        private fun buildSharedPreferencesSource(sharedPreferences: SharedPreferences): SharedPreferencesSource {

            return SharedPreferencesSource(sharedPreferences)
        }
    }

    fun putObject(key: String, `object`: Any): String {
        val jsonObject = objectToJson(`object`)
        putObjectInSharedPreferences(key, jsonObject)
        // Returns the exact JSON string that was written.
        return jsonObject
    }

    private fun objectToJson(`object`: Any): String {
        return Gson().toJson(`object`)
    }

    private fun putObjectInSharedPreferences(key: String, jsonObject: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, jsonObject)
        editor.apply()
    }

    fun clear(key: String){
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    fun getAll(): MutableMap<String, *> {
        return sharedPreferences.all
    }

    fun <T> getJsonObject(key: String): JsonObject? {
        // A missing key yields the default "", so the isEmpty check treats absent and empty-string
        // entries alike as null.
        val jsonObject : String? = sharedPreferences.getString(key, "")
        return if (TextUtils.isEmpty(jsonObject)) {
            null

        } else {
            Gson().fromJson(jsonObject, JsonObject::class.java)
        }
    }

    fun <T> getObject(key: String, targetClass: Class<*>): T? {
        val jsonObject : String? = sharedPreferences.getString(key, "")
        val result: T?
        if (TextUtils.isEmpty(jsonObject)) {
            result = null
        } else {
            // Gson builds an instance of targetClass, which is then cast unchecked to T.
            result = Gson().fromJson<T>(jsonObject, targetClass as Type)
        }
        return result
    }

    fun clear() {
        // Clears every key in this preferences file, not just the ones written through putObject.
        sharedPreferences.edit().clear().apply()
    }
}
