/*
 * Wraps NativeStateManagerModule, looked up on each call through getInstance with a React or plain
 * Android context, behind string callbacks. Reads unpack the first argument of the module's
 * callbacks, so a missing or non-string value becomes an error message. Updates and clears report
 * success once the module call returns, and an exception thrown during the call becomes an error
 * callback. jsonStringToMap is separate and parses key=value lists.
 */
package com.miroro.calling.utis

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.miroro.calling.NativeStateManagerModule

object NativeStateUtil {

    private fun getNativeStateManagerModule(reactContext: ReactApplicationContext): NativeStateManagerModule {
        return NativeStateManagerModule.getInstance(reactContext)
    }

    private fun getNativeStateManagerModule(context: Context): NativeStateManagerModule {
        return NativeStateManagerModule.getInstance(context)
    }

    fun getNativeState(
        reactContext: ReactApplicationContext,
        key: String,
        isSensitive: Boolean,
        successCallback: (String) -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val nativeStateManagerModule = getNativeStateManagerModule(reactContext)

        nativeStateManagerModule.getNativeState(key, isSensitive, { args ->
            val value = args.getOrNull(0) as? String
            if (value != null) {
                successCallback(value)
            } else {
                errorCallback("Failed to fetch native state")
            }
        }, { args ->
            val errorMessage = args.getOrNull(0) as? String ?: "Unknown error"
            errorCallback(errorMessage)
        })
    }

    /**
     * Same unpacking as the React-context overload; only the getInstance lookup differs.
     */
    fun getNativeState(
        context: Context,
        key: String,
        isSensitive: Boolean,
        successCallback: (String) -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val nativeStateManagerModule = getNativeStateManagerModule(context)

        nativeStateManagerModule.getNativeState(key,isSensitive,{ args ->
            val value = args.getOrNull(0) as? String
            if (value != null) {
                successCallback(value)
            } else {
                errorCallback("Failed to fetch native state")
            }
        }, { args ->
            val errorMessage = args.getOrNull(0) as? String ?: "Unknown error"
            errorCallback(errorMessage)
        })
    }

    fun updateNativeState(
        reactContext: ReactApplicationContext,
        key: String,
        value: String,
        isSensitive: Boolean,
        shouldPersist: Boolean,
        shouldUpdateJs: Boolean,
        successCallback: (String) -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val nativeStateManagerModule = getNativeStateManagerModule(reactContext)
        try {
            // Success here means only that updateState returned without throwing.
            nativeStateManagerModule.updateState(key, value, isSensitive,shouldPersist, shouldUpdateJs)
            successCallback("State updated successfully")
        } catch (e: Exception) {
            errorCallback("Failed to update native state: ${e.message}")
        }
    }

    fun clearInMemoryState(
        reactContext: ReactApplicationContext,
        successCallback: (String) -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val nativeStateManagerModule = getNativeStateManagerModule(reactContext)
        try {
            // Follows the same pattern as updateNativeState: success is reported once the call
            // returns.
            nativeStateManagerModule.clearInMemoryState()
            successCallback("In-memory state cleared successfully")
        } catch (e: Exception) {
            errorCallback("Failed to clear in-memory state: ${e.message}")
        }
    }

    fun getAllPersistedKeys(
        reactContext: ReactApplicationContext,
        successCallback: (String) -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val nativeStateManagerModule = getNativeStateManagerModule(reactContext)
        try {
            // The try covers only exceptions thrown while starting the call; failures reported
            // later arrive through the module's error callback.
            nativeStateManagerModule.getAllPersistedKeys(
                { args ->
                    val keysArray = args.getOrNull(0) as? String
                    if (keysArray != null) {
                        successCallback(keysArray)
                    } else {
                        errorCallback("Failed to fetch persisted keys")
                    }
                },
                { args ->
                    val errorMessage = args.getOrNull(0) as? String ?: "Unknown error"
                    errorCallback(errorMessage)
                }
            )
        } catch (e: Exception) {
            errorCallback("Failed to fetch persisted keys: ${e.message}")
        }
    }

    /**
     * Parses a string of comma-separated key=value pairs into a HashMap<String, String>.
     *
     * @param jsonData The string in the format: key1=value1,key2=value2,...
     * @return Map<String, String> or null if parsing fails.
     */
    fun jsonStringToMap(jsonData: String): HashMap<String, String>? {
        // Splits on commas, then on equals signs, and keeps a pair only when it has exactly two
        // trimmed parts. For example "a = 1,b=2=3,c" yields {a=1}: b=2=3 has three parts and c has
        // one, so both are logged and skipped. A later duplicate key overwrites an earlier one,
        // and an empty string gives an empty map.
        val resultMap = HashMap<String, String>()
        try {
            val keyValuePairs = jsonData.split(",")

            for (pair in keyValuePairs) {
                val keyValue = pair.split("=")
                if (keyValue.size == 2) {
                    val key = keyValue[0].trim()
                    val value = keyValue[1].trim()
                    resultMap[key] = value
                } else {
                    Log.w("jsonStringToMap", "Malformed entry: $pair. Skipping this entry.")
                }
            }
        } catch (e: Exception) {
            Log.e("jsonStringToMap", "Error converting JSON string to map: ${e.message}", e)
            return null
        }

        return resultMap
    }
}
