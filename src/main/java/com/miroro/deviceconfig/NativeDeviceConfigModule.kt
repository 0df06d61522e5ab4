package com.miroro.deviceconfig

import android.app.admin.DevicePolicyManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Only these exact package names are probed; presence of any one counts as installed.
 */
private val PACKAGES_TO_CHECK = listOf(
    "com.samsung.android.knox.kpu",
    "com.ipcmobile.batteryiq",
    "com.miroro.device.shifumaster"
)

/**
 * Native module exposing device management checks to React Native
 */
class NativeDeviceConfigModule(
    private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "NativeDeviceConfigModule"
    }

    /**
     * Checks whether any active device admin is a profile owner app.
     * @param promise A Promise resolved with true if a profile owner admin is found, false otherwise.
     */
    @ReactMethod
    fun isWorkProfile(promise: Promise) {
        // A null service, or null activeAdmins, resolves false rather than failing.
        val devicePolicyManager =
            (reactContext.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?)
        val admins = devicePolicyManager?.activeAdmins
        admins?.forEach { admin ->
            if (devicePolicyManager.isProfileOwnerApp(admin.packageName)) {
                promise.resolve(true)
                // Returning here keeps the promise from being resolved a second time after the
                // loop.
                return
            }
        }
        promise.resolve(false)
    }

    /**
     * Resolves true if any of the known device management packages is installed.
     */
    @ReactMethod
    fun isCopePackageInstalled(promise: Promise) {
        val pm = reactContext.packageManager
        val isPackageInstalled = PACKAGES_TO_CHECK.any { packageName ->
            try {
                pm.getPackageInfo(packageName, 0)
                true
            } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                false
            }
        }
        // any stops at the first installed package found.
        promise.resolve(isPackageInstalled)
    }

}
