/*
 * Wraps one private SharedPreferences file with typed get and put calls and keeps a single
 * process-wide instance in its companion. initialize must run before getInstance, which returns
 * null until then. Later initialize calls keep the first instance.
 */
package com.miroro.calling.utis.persistance

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "connected_calling_app_prefs"
        private var instance: PreferencesManager? = null

        @JvmStatic
        fun initialize(context: Context) {
            if (instance == null) {
                // Uses the application context so the stored instance does not keep an activity or
                // service alive.
                instance = PreferencesManager(context.applicationContext)
            }
        }

        fun getInstance(): PreferencesManager? {
            return instance
        }
    }

    fun putString(key: String, value: String) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value; every put, remove and clear here works this way.
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return preferences.getString(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).apply()
    }

    fun getFloat(key: String, defaultValue: Float = 0.0f): Float {
        return preferences.getFloat(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removes every key in this file, including the log settings and access token saved by the
     * stores.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
