/*
 * Saves a device-info map as one flattened string under a single key and reads it back through
 * NativeStateUtil with the sensitive flag set. The result is delivered through callbacks rather
 * than a return value. The two getDeviceInfo overloads differ only in the context type they
 * accept.
 */
package com.miroro.calling.utis.persistance

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.miroro.calling.NativeStateManagerModule
import com.miroro.calling.utis.NativeStateUtil

object DeviceInfoStore {
    private const val DEVICE_INFO = "pref_device_info"

    @Suppress("kotlin:S3740")
    fun setDeviceInfo(context: Context, hashMap: HashMap<String, Any>) {
        // Builds "key=value" pairs joined by commas, e.g. {model=A, os=14} becomes "model=A,os=14"
        // or the reverse, since order follows HashMap iteration; an empty map stores an empty
        // string.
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
            DEVICE_INFO,
            stringBuilder.toString(),
            true,
            true,
            false
        )
    }

    fun getDeviceInfo(
        reactContext: ReactApplicationContext,
        successCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            reactContext,
            DEVICE_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }

    fun getDeviceInfo(
        context: Context, successCallback: (Any?) -> Unit, errorCallback: (Any?) -> Unit
    ) {
        NativeStateUtil.getNativeState(
            context,
            DEVICE_INFO,
            isSensitive = true,
            successCallback,
            errorCallback
        )
    }
}
