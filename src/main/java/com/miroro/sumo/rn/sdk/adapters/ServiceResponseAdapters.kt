/*
 * Turns profile-service GraphQL results into React Native bridge maps for JavaScript. Each adapter
 * reads the Android ID from secure settings and copies profile fields into a WritableMap, with
 * empty-string or zero defaults. It then picks the first entry in the profile's device list whose
 * osDeviceId equals that ID and nests it under "device". When no device matches, "device" is still
 * present as an empty map. The profile query adapter also adds a composite profileId and a "tags"
 * array of tag names.
 */
package com.miroro.sumo.rn.sdk.adapters

import android.annotation.SuppressLint
import android.provider.Settings
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.miroro.sumo.profile_service.GetProfileQuery
import com.miroro.sumo.profile_service.RegisterMutation

/**
 * Holds no state, so each call builds fresh maps from its arguments.
 */
object ServiceResponseAdapters {
    /**
     * The HardwareIds lint is suppressed because the Android ID is read on purpose, to find this
     * handset among the profile's devices.
     */
    @SuppressLint("HardwareIds")
    fun profileRegistrationResponseAdapter(
            response: RegisterMutation.Register,
            context: ReactApplicationContext
    ): WritableMap {
        // Settings.Secure.getString may return null, and a null ID then matches only devices whose
        // osDeviceId is also null.
        val androidId =
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        val profileMap = Arguments.createMap().apply {
            putString("userId", response.profile?.userId ?: "")

            putString("countryCode", response.profile?.countryCode ?: "")

            putString("domain", response.profile?.domain ?: "")

            // Missing numeric fields become 0, so JavaScript cannot tell an absent siteId from a
            // real 0.
            putInt("siteId", response.profile?.siteId ?: 0)

            putInt("department", response.profile?.department ?: 0)

            putInt("division", response.profile?.division ?: 0)

            putString("payType", response.profile?.payType ?: "")

            // The service's regionNbr is exposed to JavaScript under the key regionNumber.
            putInt("regionNumber", response.profile?.regionNbr ?: 0)

            putString("primaryJobCode", response.profile?.primaryJobCode ?: "")

            putString("secondaryJobCode", response.profile?.secondaryJobCode ?: "")
        }

        // True only when the first device matching this Android ID has optInInd exactly "Y"; "y",
        // a null value or no matching device all give false.
        val optedIn =
                response.profile?.devices?.firstOrNull { it.osDeviceId == androidId }?.optInInd ==
                        "Y"

        Log.d("ServiceResponse", "optedIn?=${optedIn}")

        val deviceMap = Arguments.createMap()
        // Repeats the lookup used for optedIn. The three optional fields below are put only when
        // non-null, so JavaScript sees them as absent rather than false or empty.
        response.profile?.devices?.firstOrNull { it.osDeviceId == androidId }?.let {
            deviceMap.putString("osDeviceId", it.osDeviceId ?: "")

            deviceMap.putString("deviceType", it.deviceType ?: "")

            // The service's deliveryMode is exposed under the key deliveryType.
            deviceMap.putString("deliveryType", it.deliveryMode ?: "")

            deviceMap.putBoolean("optIn", optedIn)

            it.isCorporateDevice?.let { corp -> deviceMap.putBoolean("isCorporateDevice", corp) }

            it.userPreferredLang?.let { lang -> deviceMap.putString("userPreferredLang", lang) }

            it.isVoipEnabled?.let { voip -> deviceMap.putBoolean("isVoipEnabled", voip) }
        }

        // Attached even when empty, so callers can always read a device map.
        profileMap.putMap("device", deviceMap)

        return profileMap
    }

    @SuppressLint("HardwareIds")
    fun viewUserProfileResponseAdapter(
            response: GetProfileQuery.ViewUserProfile,
            context: ReactApplicationContext
    ): WritableMap {
        val androidId =
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        val profileMap = Arguments.createMap().apply {
            // userId and countryCode are put as returned, without the defaults the other fields
            // get.
            putString("userId", response.userId)

            // Joined with underscores: userId "u1", countryCode "US" and siteId 42 give
            // "u1_US_42". A null siteId appears here as the text "null", although the siteId key
            // below falls back to 0.
            putString("profileId", "${response.userId}_${response.countryCode}_${response.siteId}")

            putString("countryCode", response.countryCode)

            putString("domain", response.domain ?: "")

            putInt("siteId", response.siteId ?: 0)

            putString("payType", response.payType ?: "")

            putString("primaryJobCode", response.primaryJobCode ?: "")

            putString("secondaryJobCode", response.secondaryJobCode ?: "")
        }

        val device =
                response.devices?.firstOrNull { deviceItem -> deviceItem?.osDeviceId == androidId }

        val deviceMap = Arguments.createMap()

        device?.let {
            deviceMap.apply {

                putString("osDeviceId", it.osDeviceId ?: "")

                putString("deviceType", it.deviceType ?: "")

                putString("deliveryType", it.deliveryMode ?: "")

                // Uses the same rule as registration, where only an exact "Y" counts as opted in.
                putBoolean("optIn", (it.optInInd ?: "") == "Y")

                it.isCorporateDevice?.let { corp -> putBoolean("isCorporateDevice", corp) }

                it.userPreferredLang?.let { lang -> putString("userPreferredLang", lang) }

                it.isVoipEnabled?.let { voip -> putBoolean("isVoipEnabled", voip) }
            }
        }

        profileMap.putMap("device", deviceMap)

        val tags = Arguments.createArray()

        // A null tag list leaves an empty array, so the "tags" key is always present.
        response.tags?.forEach { tag -> tags.pushString(tag.tagName) }

        profileMap.putArray("tags", tags)

        return profileMap
    }
}
