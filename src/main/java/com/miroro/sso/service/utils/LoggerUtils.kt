/*
 * Wraps a Logger so each debug or error entry goes out under the SSMP_SSO tag, with extras
 * describing the environment, device, network, user and browser. getAppData collects that context
 * on every call, getLogExtras overlays any caller map on it, and the d and e overloads hand the
 * merged map to the logger.
 */
package com.miroro.sso.service.utils

import android.content.Context
import com.miroro.ssmp.logger.Logger
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Named

@LibraryScope
class LoggerUtils @Inject constructor(
    private val logger: Logger,
    private val context: Context,
    private val propertiesStore: PropertiesStore,
    @Named("sso_version") private val ssoVersion: String
) {
    /**
     * Lazy defers creating the account manager wrapper until getAppData first needs it during a
     * log call.
     */
    @Inject
    lateinit var accountManagerImpl: Lazy<AccountManagerWrapper>

    @Inject
    lateinit var constant : SSOConstants

    companion object {
        const val TAG = "SSMP_SSO"

        // Environment and platform
        const val ENV = "Env"
        const val PLATFORM = "Platform"
        const val DEVICE_TYPE = "Device-Type"

        // SSO details
        const val SSO_VERSION = "SSO-Framework-Version"
        const val USER_CURRENT_VERSION = "User-Current-Version"
        const val USER_UPDATE_VERSION = "User-Update-Version"

        // User details
        const val USER_ID = "User-Id"
        const val ANDROID = "Android"
        const val HO_USER = "homeoffice"

        // Connection type

        const val CONNECTION_TYPE = "Connection-Type"

        // User type

        const val USER_TYPE = "User-Type"

        // Country code
        const val COUNTRY_CODE = "Country_Code"

        // Store Number
        const val STORE_NUMBER = "Store-Number"

        // Browser details

        const val CCT_ENABLED = "CCT-Enabled"

        const val BROWSER_VERSION = "Browser-Version"

        const val USER_BROWSER = "Browser"

        // Emulator Value
        const val IS_EMULATOR = "Maybe-Emulator"
    }

    /**
     * The device counts as internal only when the package named here is installed.
     */
    private fun isInternal(): Boolean {
        return PackageHelper.checkIfPackageInstalled("com.airwatch.lockdown.launcher", context)
    }

    private fun getAppData(): HashMap<String, String> {
        val appData = hashMapOf<String, String>()
        appData[ENV] = propertiesStore.getEnv()
        // A device with that package installed is tagged ENTERPRISE; any other device is tagged
        // BYOD.
        appData[DEVICE_TYPE] = if (isInternal()) "ENTERPRISE" else "BYOD"
        appData[PLATFORM] = ANDROID
        appData[SSO_VERSION] = ssoVersion
        appData[CONNECTION_TYPE] = ConnectionUtils.getConnectionType(context)
        appData[USER_TYPE] = SSOUtils.getUserType(propertiesStore).type
        // Account data and browser details are added after the fixed keys, so a matching key in
        // them replaces the fixed value; the emulator flag is written last and so keeps its own
        // value.
        val accountData = accountManagerImpl.get()?.getAccountManager()?.getUserMapData()
        accountData?.let {
            appData.putAll(it)
        }
        appData.putAll(SSOUtils.getUserBrowserDetails(constant.context))
        appData[IS_EMULATOR] = SSOUtils.isProbablyAnEmulator().toString()
        return appData
    }

    /**
     * Uses only the collected app data as extras, with no caller-specific keys.
     */
    fun d(log: String, msg: String) {
        d(log, msg, getAppData())
    }

    fun d(log: String, msg: String, map: HashMap<String, String>) {
        val extras = getLogExtras(map)
        logger.d(TAG, log, msg, extras)
    }

    fun e(log: String, error: String) {
        e(log, error, getAppData())
    }

    fun e(log: String, error: String, map: HashMap<String, String>) {
        val extras = getLogExtras(map)

        logger.e(TAG, log, error, extras)
    }

    /**
     * Fresh app data goes in first and the caller map second, so on a shared key the caller wins:
     * a map holding Env=qa overrides the stored environment in the logged extras.
     */
    private fun getLogExtras(map: HashMap<String, String>): HashMap<String, String> {
        val extras = hashMapOf<String, String>()
        val data = getAppData()
        extras.putAll(data)
        extras.putAll(map)
        return extras
    }
}
