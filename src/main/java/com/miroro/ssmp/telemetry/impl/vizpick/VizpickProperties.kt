/*
 * Persists telemetry settings in the app's private SharedPreferences file named after its package:
 * endpoint url, consumer id, header params, grouping flag, user id, user properties and last send
 * timestamp. Each map is kept as a string set of its keys plus one string entry per key under a
 * prefixed name, and is read back by walking that key set. Every write uses edit(commit = true),
 * so it is saved synchronously before the setter returns.
 */
package com.miroro.ssmp.telemetry.impl.vizpick

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.telemetry.Config
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.CONSUMER_ID_KEY
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.HEADER_PARAMS_KEYS_KEY
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.HEADER_PARAMS_VALUES_KEY_PREFIX
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.KEY_GROUPING
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.LAST_SEND_TIMESTAMP_KEY
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.URL_KEY
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.USER_ID_KEY
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.USER_PARAMS_KEY_PREFIX
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickConstants.USER_PROPERTY_KEYS_KEY
import javax.inject.Inject

@LibraryScope
class VizpickProperties @Inject constructor(context: Context) {
    /**
     * Single preferences file shared by every getter and setter here.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Returns null unless url, consumer id and the header key set are all stored; grouping
     * defaults to false.
     */
    fun getConfig(): Config? {
        val url = preferences.getString(URL_KEY, null)
        val consumerId = preferences.getString(CONSUMER_ID_KEY, null)
        val headerKeys = preferences.getStringSet(HEADER_PARAMS_KEYS_KEY, null)
        val grouping = preferences.getBoolean(KEY_GROUPING, false)

        return if (url != null && consumerId != null && headerKeys != null) {
            // Keys whose value entry is missing are dropped: keys {a, b} with only a's value
            // stored give {a=value}.
            val headerParams = headerKeys
                .map { key -> Pair(key, preferences.getString("$HEADER_PARAMS_VALUES_KEY_PREFIX$key", null)) }
                .filter { it.second != null }
                .map { Pair(it.first, it.second!!) }
                .toMap()
            Config(url, consumerId, headerParams, grouping)
        } else {
            null
        }
    }

    fun getUserId(): String? = preferences.getString(USER_ID_KEY, null)

    /**
     * Empty map when no key set is stored; keys without a stored value are skipped.
     */
    private fun getUserProperties(): Map<String, String> =
        preferences.getStringSet(USER_PARAMS_KEY_PREFIX, null)?.map { key ->
            Pair(
                key,
                preferences.getString("$USER_PROPERTY_KEYS_KEY$key", null)
            )
        }
            ?.filter { it.second != null }?.map { Pair(it.first, it.second!!) }?.toMap() ?: emptyMap()

    /**
     * 0 until a send timestamp has been saved.
     */
    fun getLastSendTimestamp(): Long {
        return preferences.getLong(LAST_SEND_TIMESTAMP_KEY,0L)
    }

    fun setConfig(config: Config) {
        // Header value entries for keys left out of a later config stay stored but are ignored,
        // since reads walk only the key set.
        preferences.edit(commit = true) {
            putString(URL_KEY, config.url)
            putString(CONSUMER_ID_KEY, config.consumerId)
            putStringSet(HEADER_PARAMS_KEYS_KEY, config.headerParams.keys)
            config.headerParams.forEach {
                putString("$HEADER_PARAMS_VALUES_KEY_PREFIX${it.key}", it.value)
            }
            putBoolean(KEY_GROUPING, config.isEventGroupingRequired)
        }
    }

    fun setUserId(userId: String) {
        preferences.edit(commit = true) {
            putString(USER_ID_KEY, userId)
        }
    }

    /**
     * Merges over the stored properties, new values winning on duplicate keys, so a key once saved
     * is never removed.
     */
    fun setUserProperties(userProperties: Map<String, String>) {
        val currentParams = getUserProperties().toMutableMap()
        currentParams.putAll(userProperties)
        preferences.edit(commit = true) {
            putStringSet(USER_PARAMS_KEY_PREFIX,currentParams.keys)
            currentParams.forEach{
                putString("$USER_PROPERTY_KEYS_KEY${it.key}",it.value)
            }
        }
    }

    fun setLastSendTimestamp(lastSendTimestamp: Long){
        preferences.edit(commit = true) {
            putLong(LAST_SEND_TIMESTAMP_KEY,lastSendTimestamp)
        }
    }
}
