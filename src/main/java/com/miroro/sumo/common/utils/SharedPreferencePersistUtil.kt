/*
 * Stores and reads Boolean, Int, Long and String values in one private SharedPreferences file,
 * through static overloads chosen by the type of the value or default. Each call opens the file by
 * the same name, so all overloads and clear share one key space. Every failure is logged at debug
 * level and swallowed: setters do nothing and getters return the caller's default.
 */
package com.miroro.sumo.common.utils

import android.content.Context

import timber.log.Timber

internal class SharedPreferencePersistUtil {

    companion object {
        /**
         * Name of the single preferences file that all methods use; clear wipes every key in it,
         * whichever overload wrote it.
         */
        private var sharedPreferenceName = "com.miroro.sumo.common.preferences"

        fun set(context: Context, key: String, value: Boolean) {
            try {
                val editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit()
                // apply() updates the in-memory copy at once and writes to disk in the background,
                // so a disk write error is not seen by this catch.
                editor.putBoolean(key, value).apply()
            } catch (e: Exception) {
                Timber.d("Failed to persist the value [$key]:[$value]")
            }
        }

        fun get(context: Context, key: String, defVal: Boolean): Boolean {
            return try {
                // A key stored with another type, such as an Int written by set(context, key, 5)
                // and read here, makes getBoolean throw ClassCastException, which the catch turns
                // into defVal.
                context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).getBoolean(key, defVal)
            } catch (e: Exception) {
                Timber.d("Failed to get the persisted value [$key]")
                defVal
            }
        }
        fun set(context: Context, key: String, value: Int) {
            try {
                val editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit()
                editor.putInt(key, value).apply()
            } catch (e: Exception) {
                Timber.d("Failed to persist the value [$key]:[$value]")
            }
        }
        fun set(context: Context, key: String, value: Long) {
            try {
                val editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit()
                editor.putLong(key, value).apply()
            } catch (e: Exception) {
                Timber.d("Failed to persist the value [$key]:[$value]")
            }
        }

        fun get(context: Context, key: String, defVal: Int): Int {
            return try {
                context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).getInt(key, defVal)
            } catch (e: Exception) {
                Timber.d("Failed to get the persisted value [$key]")
                defVal
            }
        }

        fun get(context: Context, key: String, defVal: Long): Long {
            return try {
                context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).getLong(key, defVal)
            } catch (e: Exception) {
                Timber.d("Failed to get the persisted value [$key]")
                defVal
            }
        }

        fun set(context: Context, key: String, value: String) {
            try {
                val editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit()
                editor.putString(key, value).apply()
            } catch (e: Exception) {
                Timber.d("Failed to persist the value [$key]:[$value]")
            }
        }

        fun get(context: Context, key: String, defVal: String): String {
            return try {
                val sharedPref = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE)
                // A missing key already yields defVal; the empty-string fallback applies only if
                // getString returns null.
                sharedPref.getString(key, defVal) ?: ""
            } catch (e: Exception) {
                Timber.d("Failed to get the persisted value [$key]")
                defVal
            }
        }

        fun clear(context: Context) {
            try {
              val editor = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE).edit()
                // Removes every key in the file, including values written by all four setter
                // types.
                editor.clear().apply()
            } catch (e: Exception) {
                Timber.d("Failed to clear shared preferences")
            }
        }
    }
}
