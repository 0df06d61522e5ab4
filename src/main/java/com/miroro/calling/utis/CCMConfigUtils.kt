/*
 * Exposes feature flags and policy checks for the calling code, reading them from the log and
 * calling config stores and the native state manager. Most methods pass a store getter straight
 * through. The event-list and associate-blocking checks catch failures and return an empty set or
 * false instead. LocaleHelper uses isNativeTranslationsEnabled here as its default translation
 * switch.
 */
package com.miroro.calling.utis

import android.content.Context
import com.miroro.calling.NativeStateManagerModule
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.persistance.CallingConfigStore
import com.miroro.calling.utis.persistance.LogConfigStore
import java.util.concurrent.TimeUnit

object CCMConfigUtils {
    fun isWalmartEventManagerTrackerEnabled(): Boolean =
        LogConfigStore.getWalmartEventManagerEnabled()

    fun isPulseTrackerEnabled(): Boolean =
        LogConfigStore.getPulseTrackingEnabled()

    fun isPulseLoggerIntegrationEnabled(): Boolean =
        LogConfigStore.getPulseLoggerIntegrationEnabled()

    /**
     * A null manager, a missing set or any exception all yield an empty set.
     */
    fun getPulseAllowedEventsList(context: Context): Set<String> {
        return try {
            NativeStateManagerModule.getInstance(context)
                ?.getStringSetState(
                    "pref_pulse_allowed_event_list",
                    false
                ) ?: emptySet()
        } catch (e: Exception) {
            emptySet()
        }
    }

    /**
     * Returns true only when all of these hold: the stored user info has employee type "H", the
     * validity window is positive, a positive last-unlock timestamp exists, and more minutes have
     * passed than the window allows. Every other path, including an exception, returns false.
     * Example: an 8-hour window is 480 minutes, so an unlock 500 minutes ago blocks and one 400
     * minutes ago does not.
     */
    fun isAssociateBlockedToAcceptTheCall(context: Context): Boolean {
        try {
            val pinUnlockedPreference =
                NativeStateManagerModule.getInstance(context).getNativeState("pref_user_info", true)
            if (!pinUnlockedPreference.isNullOrEmpty()) {
                val userInfo = pinUnlockedPreference.toMap()
                val employeeType = userInfo?.getOrEmpty("employeeType")
                val pinUnlockedValidityInHours =
                    CallingConfigStore.getPinUnlockedValidityInHours(context)
                if (employeeType == "H" &&
                    pinUnlockedValidityInHours > 0
                ) {
                    val lastPinUnlockedTimestampMillis =
                        CallingConfigStore.getLastPinUnlockedTimestamp(context)
                    // A zero or negative timestamp means no unlock is recorded and counts as not
                    // blocked.
                    if (lastPinUnlockedTimestampMillis <= 0) {
                        return false
                    } else {
                        val currentTimestampMillis = System.currentTimeMillis()
                        val minutesPassedSinceLastPinUnlocked = TimeUnit.MILLISECONDS.toMinutes(
                            currentTimestampMillis - lastPinUnlockedTimestampMillis
                        )
                        // Hours become minutes so both sides share a unit, and the strict
                        // comparison means exactly the window length still allows accepting.
                        if (minutesPassedSinceLastPinUnlocked > pinUnlockedValidityInHours * 60L) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NativeLogger.error(
                "Error in Associate Accept action blocked logic",
                "Error in Associate Blocked Logic to set Accept Call action",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
        }
        return false
    }

    fun isHoldStateSyncEnabled(context: Context): Boolean {
        return CallingConfigStore.getIsHoldStateSyncEnabled(context)
    }

    fun isWakeLockEnabled(context: Context): Boolean {
        return CallingConfigStore.getIsWakeLockEnabled(context)
    }

    fun isNativeTranslationsEnabled(context: Context): Boolean {
        return CallingConfigStore.getIsNativeTranslationsEnabled(context)
    }
}
