/*
 * Keeps network info as a flattened string in native state, read back through NativeStateUtil with
 * the sensitive flag. An access token is kept separately in PreferencesManager. The two stores are
 * independent, so the token never passes through NativeStateManagerModule.
 */
package com.miroro.calling.utis.persistance

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.miroro.calling.NativeStateManagerModule
import com.miroro.calling.utis.NativeStateUtil

object NetworkInfoStore {
    private const val PREF_NETWORK_INFO = "pref_network_info"

    @Suppress("kotlin:S3740")
    fun setNetworkInfo(context: Context, hashMap: HashMap<String, Any>) {
        // Same flattening as the device info: comma-joined "key=value" pairs in HashMap iteration
        // order, and an empty string for an empty map.
        val stringBuilder = StringBuilder()
        for ((key, value) in hashMap) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(",")
            }
            stringBuilder.append(key)
            stringBuilder.append("=")
            stringBuilder.append(value)
        }

        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_NETWORK_INFO,
            stringBuilder.toString(),
            true,
            true,
            false
        )
    }

    fun getNetworkInfo(
        reactContext: ReactApplicationContext,
        successCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            reactContext,
            PREF_NETWORK_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }

    fun getNetworkInfo(
        context: Context,
        successCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            context,
            PREF_NETWORK_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }

    /**
     * Returns null if PreferencesManager.initialize has not run yet or no token was saved.
     */
    fun getAuthToken(): String? {
        return PreferencesManager.getInstance()?.getString(PREF_ACCESS_TOKEN)
    }

    /**
     * The nullable Unit return is null when PreferencesManager is not initialized, so a caller can
     * detect that the token was not written.
     */
    fun setAuthToken(token: String): Unit? {
        return PreferencesManager.getInstance()?.putString(PREF_ACCESS_TOKEN, token)
    }

    private const val PREF_ACCESS_TOKEN = "pref_oauth_access_token"
}
