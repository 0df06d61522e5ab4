/*
 * Reads and writes calling feature flags and tuning values as strings through the shared
 * NativeStateManagerModule instance. Each setter turns its value into a string and hands it to
 * updateState. Each getter fetches the string with getNativeState and parses it. If the module
 * instance is null, the key has no value or parsing throws, the getter returns a fixed default
 * instead. The object holds no state of its own, so every call goes back to the module with the
 * supplied context.
 */
package com.miroro.calling.utis.persistance

import android.content.Context
import com.facebook.react.bridge.ReadableMap
import com.miroro.calling.NativeStateManagerModule

object CallingConfigStore {
    private const val PREF_IS_CALLING_ENABLED = "pref_is_calling_enabled"
    private const val PREF_LAST_PIN_UNLOCKED_TIMESTAMP = "pref_last_pin_unlocked_timestamp"
    private const val PREF_PIN_UNLOCK_VALIDITY_IN_HOURS = "pref_pin_unlock_validity_in_hours"
    private const val PREF_WEBEX_NOTIFICATION_PROCESS_DELAY_MS =
        "pref_webex_notification_process_delay_ms"
    private const val PREF_IS_MODULE_DOWNLOADED = "pref_is_module_downloaded"
    private const val PREF_WEBEX_AUTH_TOKEN = "pref_webex_auth_data"
    private const val PREF_HOLD_STATE_SYNC_ENABLED = "pref_is_hold_state_sync_enabled"
    private const val PREF_IS_WAKE_LOCK_ENABLED = "pref_is_wake_lock_enabled"
    private const val PREF_IS_NATIVE_TRANSLATION_ENABLED =
        "pref_is_native_translation_enabled"

    /**
     * If getInstance returns null the call does nothing and the stored value stays as it was; the
     * same holds for every setter below.
     */
    fun setIsCallingEnabled(isCallingEnabled: Boolean, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_IS_CALLING_ENABLED,
            isCallingEnabled.toString(),
            true,
            false,
            false
        )
    }

    fun setIsModuleDownloaded(isModuleDownloaded: Boolean, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_IS_MODULE_DOWNLOADED,
            isModuleDownloaded.toString(),
            true,
            false,
            false
        )
    }

    /**
     * Stores the map's toString form, not a structured copy, and passes true as the second flag
     * where the boolean setters pass false.
     */
    fun setWebexAuthData(webexAuthData: ReadableMap, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_WEBEX_AUTH_TOKEN,
            webexAuthData.toString(),
            true,
            true,
            false
        )
    }

    /**
     * No try block is needed here: String.toBoolean yields true only for "true" in any letter case
     * and false for anything else, so a missing module or key gives false.
     */
    fun getIsCallingEnabled(context: Context): Boolean {
        return NativeStateManagerModule.getInstance(context)
            ?.getNativeState(PREF_IS_CALLING_ENABLED, false)?.toBoolean() ?: false
    }

    /**
     * Returns -1 when nothing is stored or the text is not a whole number, since toLong throws on
     * input such as "abc" and the catch turns that into -1.
     */
    fun getLastPinUnlockedTimestamp(context: Context): Long {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_LAST_PIN_UNLOCKED_TIMESTAMP, false)?.toLong() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Same fallback as the timestamp: a missing or non-numeric value yields -1, so an unset
     * validity can be told apart from a stored 0.
     */
    fun getPinUnlockedValidityInHours(context: Context): Int {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_PIN_UNLOCK_VALIDITY_IN_HOURS, false)?.toInt() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    // Webex received notification processing delay; non-positive values yield 0
    fun getWebexNotificationProcessDelayMS(context: Context): Int {
        // Worked values: nothing stored gives 500, "750" gives 750, "-20" gives 0, and "abc"
        // throws in toInt so the catch returns 500.
        return try {
            val value = NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_WEBEX_NOTIFICATION_PROCESS_DELAY_MS, false)
            val delay = value?.toInt() ?: 500
            if (delay > 0) delay else 0
        } catch (e: Exception) {
            500
        }
    }

    fun setIsHoldStateSyncEnabled(isHoldStateSyncEnabled: Boolean, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_HOLD_STATE_SYNC_ENABLED,
            isHoldStateSyncEnabled.toString(),
            true,
            false,
            false
        )
    }

    /**
     * Defaults to true both when no value is stored and when the lookup throws, unlike the
     * calling-enabled flag.
     */
    fun getIsHoldStateSyncEnabled(context: Context): Boolean {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_HOLD_STATE_SYNC_ENABLED, false)?.toBoolean() ?: true
        } catch (e: Exception) {
            true
        }
    }

    fun setIsWakeLockEnabled(isWakeLockEnabled: Boolean, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_IS_WAKE_LOCK_ENABLED,
            isWakeLockEnabled.toString(),
            true,
            false,
            false
        )
    }

    /**
     * A missing module or key reads as false.
     */
    fun getIsWakeLockEnabled(context: Context): Boolean {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_IS_WAKE_LOCK_ENABLED, false)?.toBoolean() ?: false
        } catch (e: Exception) {
            true
        }
    }

    fun setIsNativeTranslationsEnabled(isNativeTranslationsEnabled: Boolean, context: Context) {
        NativeStateManagerModule.getInstance(context)?.updateState(
            PREF_IS_NATIVE_TRANSLATION_ENABLED,
            isNativeTranslationsEnabled.toString(),
            true,
            false,
            false
        )
    }

    fun getIsNativeTranslationsEnabled(context: Context): Boolean {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getNativeState(PREF_IS_NATIVE_TRANSLATION_ENABLED, false)?.toBoolean() ?: false
        } catch (e: Exception) {
            false
        }
    }
}
