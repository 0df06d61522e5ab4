/*
 * Persists the upload config and the last-send timestamp in the app's private SharedPreferences,
 * using a file named after the package. setConfig stores the set of header names plus one value
 * entry per name, under a key built from that name. The config getter rebuilds a Config from these
 * entries and returns null until the URL, consumer id and header name set are all saved. Writes
 * use commit, so they finish before the call returns.
 */
package com.velnevia.telemetry.impl.vizpick

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.velnevia.telemetry.Config

private const val VIZPICK_CONSUMER_ID = "telemetry-vizpick-consumerId"
private const val VIZPICK_URL = "telemetry-vizpick-url"
private const val VIZPICK_HEADER_PARAM_KEYS = "telemetry-vizpick-header-params-keys"
private const val VIZPICK_HEADER_PARAM_VALUES = "telemetry-vizpick-header-params-values"
private const val VIZPICK_GROUPING_KEY = "telemetry-vizpick-grouping-key"
private const val VIZPICK_LAST_SEND_TIMESTAMP = "telemetry-vizpick-last-send-timestamp"

class VizpickProperties(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Rebuilt from preferences on every read. Grouping defaults to false when it was never saved.
     */
    val config: Config?
        get() {
            val url = preferences.getString(VIZPICK_URL, null)
            val consumerId = preferences.getString(VIZPICK_CONSUMER_ID, null)

            val headerParamKeys = preferences
                .getStringSet(VIZPICK_HEADER_PARAM_KEYS, null)

            val groupingRequired = preferences.getBoolean(VIZPICK_GROUPING_KEY, false)


            return if (url == null || consumerId == null || headerParamKeys == null) {
                null
            } else {
                // A header named "X-a" is read from "telemetry-vizpick-header-params-values-X-a";
                // names whose value entry is missing are dropped.
                val headerParamMap = headerParamKeys
                    .mapNotNull { key ->
                        preferences
                            .getString("$VIZPICK_HEADER_PARAM_VALUES-$key", null)
                            ?.let { key to it }
                    }
                    .toMap()

                Config(url, consumerId, headerParamMap, groupingRequired)
            }
        }

    /**
     * Reads 0 before the first save, so the first dump asks for events after timestamp 0.
     */
    var lastSendTimestamp: Long
        get() = preferences.getLong(VIZPICK_LAST_SEND_TIMESTAMP, 0)
        set(value) = preferences.edit(commit = true) {
            putLong(VIZPICK_LAST_SEND_TIMESTAMP, value)
        }

    fun setConfig(config: Config) {
        preferences.edit(commit = true) {
            putString(VIZPICK_URL, config.url)
            putString(VIZPICK_CONSUMER_ID, config.consumerId)
            // Value entries for names left out of a later config remain in the file but are
            // ignored, because the getter reads only the names in this set.
            putStringSet(VIZPICK_HEADER_PARAM_KEYS, config.headerParams.keys)
            config.headerParams.forEach { (key, value) ->
                putString("$VIZPICK_HEADER_PARAM_VALUES-$key", value)
            }

            putBoolean(VIZPICK_GROUPING_KEY, config.isEventGroupingRequired)

        }
    }

}
