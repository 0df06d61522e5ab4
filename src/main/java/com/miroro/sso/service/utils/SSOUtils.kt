/*
 * Holds session and device checks used around sign-in. isLoggedIn relies on isEmptyOrNotFound,
 * which treats SSOUserUtils.NOT_FOUND_FALLBACK as missing, so placeholder values written by the
 * user utilities never count as real IDs. getUserBrowserDetails asks AppAuth which browser it
 * would pick and reports the result as strings. isProbablyAnEmulator matches Build fields against
 * the constants declared here.
 */
package com.miroro.sso.service.utils

import android.content.Context
import android.os.Build
import android.util.Log
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.data.WMUser
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.browser.BrowserDescriptor
import net.openid.appauth.browser.BrowserSelector

object SSOUtils {

    // Emulator check
    const val EMULATOR_FINGERPRINT = "google/sdk_gphone_"
    const val EMULATOR_FINGERPRINT_2 = ":user/release-keys"
    const val EMULATOR_MANUFACTURER_GOOGLE = "Google"
    const val EMULATOR_PRODUCT_SDK = "google_sdk"
    const val EMULATOR_PRODUCT_SDK_ = "sdk_gphone_"
    /**
     * Also compared with Build.MANUFACTURER, ignoring case.
     */
    const val EMULATOR_BRAND_GOOGLE = "google"
    const val EMULATOR_MODEL_X86_Arm = "sdk_gphone_x86_arm"
    /**
     * Compared with Build.BOARD, and it only counts when the manufacturer is not Xiaomi.
     */
    const val EMULATOR_BUILD = "QC_Reference_Phone"
    const val EMULATOR_MANUFACTUERER_XIAOMI = "Xiaomi"
    const val EMULATOR_FINGERPRINT_UNKNOWN = "unknown"
    const val EMULATOR_MODEL_EMULATOR = "Emulator"
    const val EMULATOR_HOST = "Build2"
    /**
     * Also used as a prefix test on both Build.BRAND and Build.DEVICE, and both must match.
     */
    const val EMULATOR_FINGERPRINT_GENERIC = "generic"
    const val EMULATOR_MODEL_X86 = "Android SDK built for x86"
    const val EMULATOR_MANUFACTURER_GENYMOTION = "Genymotion"

    fun getUserType(ssoProperties: PropertiesStore): UserType {
        return if (ssoProperties.isPreHire()) UserType.PRE_HIRE else UserType.ASSOCIATE
    }

    /**
     * Needs a non-null access token and at least one usable identifier, so a user with only
     * employeeId set still counts as logged in.
     */
    fun isLoggedIn(user: WMUser): Boolean {
        user.accessToken
            ?: return false
        return (!isEmptyOrNotFound(user.userId) || !isEmptyOrNotFound(user.employeeId))
    }

    fun isEmptyOrNotFound(value: String?): Boolean {
        return (value == null || value.isEmpty()) || SSOUserUtils.NOT_FOUND_FALLBACK == value
    }

    /**
     * Builds a default AppAuth configuration only to get its browser matcher. When no browser is
     * found, the descriptor is null and all three values become the string "null", so the map
     * always holds three entries.
     */
    fun getUserBrowserDetails(context: Context): Map<String, String> {
        val appAuthConfigBuilder = AppAuthConfiguration.Builder()
        val browserMatcher = appAuthConfigBuilder.build().browserMatcher
        val browserDescriptor: BrowserDescriptor? =
            BrowserSelector.select(context, browserMatcher)
        val detailsMap: MutableMap<String, String> = HashMap()
        val browserInfo = browserDescriptor?.packageName.toString()
        val browserVersionInfo = browserDescriptor?.version.toString()
        val isCCTEnabledInfo = browserDescriptor?.useCustomTab.toString()
        Log.d(
            "SSMP_SSO",
            "BrowserInfo: $browserInfo, version: $browserVersionInfo, isCCTEnabled: $isCCTEnabledInfo"
        )
        detailsMap["Browser"] = browserInfo
        detailsMap["Browser-Version"] = browserVersionInfo
        detailsMap["CCT-Enabled"] = isCCTEnabledInfo
        return detailsMap
    }

    /**
     * The first bracketed group needs all six checks to hold at once, while every later clause is
     * enough on its own. For example, a FINGERPRINT starting with "generic" returns true without
     * checking anything else.
     */
    fun isProbablyAnEmulator(): Boolean {
        return (Build.FINGERPRINT.startsWith(EMULATOR_FINGERPRINT)
                && Build.FINGERPRINT.endsWith(EMULATOR_FINGERPRINT_2)
                && Build.MANUFACTURER == EMULATOR_MANUFACTURER_GOOGLE
                && Build.PRODUCT.startsWith(EMULATOR_PRODUCT_SDK_)
                && Build.BRAND == EMULATOR_BRAND_GOOGLE
                && Build.MODEL.startsWith(EMULATOR_PRODUCT_SDK_))
                || Build.FINGERPRINT.startsWith(EMULATOR_FINGERPRINT_GENERIC)
                || Build.FINGERPRINT.startsWith(EMULATOR_FINGERPRINT_UNKNOWN)
                || Build.MODEL.contains(EMULATOR_PRODUCT_SDK)
                || Build.MODEL.contains(EMULATOR_MODEL_EMULATOR)
                || Build.MODEL.contains(EMULATOR_MODEL_X86)
                || (Build.MANUFACTURER.equals(EMULATOR_BRAND_GOOGLE, ignoreCase = true)
                && (Build.MODEL.contains(EMULATOR_MODEL_X86_Arm) || Build.PRODUCT.contains(
            EMULATOR_MODEL_X86_Arm
        )))
                || (EMULATOR_BUILD == Build.BOARD && !EMULATOR_MANUFACTUERER_XIAOMI.equals(
            Build.MANUFACTURER,
            ignoreCase = true
        ))
                || Build.MANUFACTURER.contains(EMULATOR_MANUFACTURER_GENYMOTION)
                || Build.HOST == EMULATOR_HOST
                || (Build.BRAND.startsWith(EMULATOR_FINGERPRINT_GENERIC) &&
                Build.DEVICE.startsWith(EMULATOR_FINGERPRINT_GENERIC)
                ) || Build.PRODUCT == EMULATOR_PRODUCT_SDK

    }
}
