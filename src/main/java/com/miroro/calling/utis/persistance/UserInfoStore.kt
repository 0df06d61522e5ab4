/*
 * Saves a user-info map as one comma-joined "key=value" string in native state. It reads the
 * string back through NativeStateUtil with the sensitive flag and hands the result to the given
 * callbacks.
 */
package com.miroro.calling.utis.persistance

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.miroro.calling.NativeStateManagerModule
import com.miroro.calling.utis.NativeStateUtil

object UserInfoStore {
    private const val PREF_USER_INFO = "pref_user_info"

    /**
     * Values may be null; StringBuilder.append writes null as the text "null", so {id=7,
     * name=null} stores "id=7,name=null" in HashMap iteration order.
     */
    fun setUserInfo(context: Context, hashMap: HashMap<String, Any?>) {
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
            PREF_USER_INFO,
            stringBuilder.toString(),
            true,
            true,
            false
        )
    }

    /**
     * Both overloads read the same key; pick the one matching the context type at hand.
     */
    fun getUserInfo(
        reactContext: ReactApplicationContext,
        successCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            reactContext,
            PREF_USER_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }

    fun getUserInfo(
        context: Context,
        successCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            context,
            PREF_USER_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }
}
