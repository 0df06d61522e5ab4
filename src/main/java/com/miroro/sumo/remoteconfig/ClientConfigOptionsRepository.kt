/*
 * Persists one string, the current environment URL, in a private preferences file.
 */
package com.miroro.sumo.remoteconfig

import android.content.Context

/**
 * The remote config client's own settings kept on the device: the environment URL whose configs are stored.
 */
class ClientConfigOptionsRepository(context: Context) {
    private val sharedPreferences =
        context.getSharedPreferences("com.miroro.sumo.CLIENT_CONFIG_OPTIONS", Context.MODE_PRIVATE)

    var currentEnvironmentUrl: String?
        get() = sharedPreferences.getString(CURRENT_ENVIRONMENT_URL, null)
        set(value) {
            // apply() writes in the background. A null value removes the key, after which the
            // getter returns null again.
            sharedPreferences.edit().putString(CURRENT_ENVIRONMENT_URL, value).apply()
        }

    private companion object {
        const val CURRENT_ENVIRONMENT_URL = "currentEnvironmentUrl"
    }
}
