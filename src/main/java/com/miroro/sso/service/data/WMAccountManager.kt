/*
 * Wraps the Android AccountManager for one account chosen by a subclass, storing user fields, a
 * password and an auth token on it and reading them back. Writes pass through getEncryptedData and
 * reads through getDecryptedData, which use the injected encryption service only for a fixed set
 * of user-field keys and hand other values through unchanged. The subclass supplies the account,
 * its type and a log tag. The account type serves both as a substring filter over device accounts
 * and as the auth-token type, so setAuthToken and invalidateToken address the same cached token.
 */
package com.miroro.sso.service.data

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PackageHelper
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOConstants
import com.miroro.store.encryption.WmEncryptionService

import javax.inject.Inject

/**
 * Every operation calls getAccount anew rather than caching it, so the subclass decides on each
 * call which account is read or written.
 */
abstract class WMAccountManager(private val context: Context) {

    companion object {
        private const val AUTH_RESPONSE = "AuthResponse"
        private const val KEY_AUTH_TOKEN = "AuthToken"
    }


    abstract fun getAccount(): Account

    abstract fun getAccountType(): String

    abstract fun getTAG(): String

    /**
     * These lateinit fields are field-injected, so using an instance before injection throws on
     * the first method that logs, encrypts or reads properties.
     */
    @Inject
    lateinit var loggerUtils: LoggerUtils

    @Inject
    lateinit var ssoProperties: PropertiesStore

    @Inject
    lateinit var encryptionService: WmEncryptionService

    @Inject
    lateinit var ssoConstants: SSOConstants

    private fun isInternal(): Boolean {
        return PackageHelper.checkIfPackageInstalled(
            "com.airwatch.lockdown.launcher", context
        )
    }


    /**
     * Encrypts the value only when the key is one of the listed user fields, then writes it to the
     * current account's user data.
     */
    fun setUserData(key: String, value: String?) {
        val updated = getEncryptedData(value, key)
        getAccountManager().setUserData(getAccount(), key, updated)
    }

    // Only the listed user fields are stored encrypted; every other key is stored as is.
    private fun ignoreEncryption(key: String): Boolean {
        return when (key) {
            "emailId",
            "user-id",
            "win",
            "email",
            "employeeID",
            "access-token",
            "refresh-token" -> false
            else -> true
        }
    }

    /**
     * Hands back the stored value itself when the key is not encrypted or decryption throws, so a
     * value once written in plain form still reads back; getUserMapData passes false to skip the
     * error log.
     */
    private fun getDecryptedData(encryptedData: String?, key: String, shouldUseLogger: Boolean = true): String? {
        if (ignoreEncryption(key)) return encryptedData

        return try {
            encryptionService.decrypt(encryptedData)
        } catch (e: Exception) {
            if (shouldUseLogger)
                loggerUtils.e("Authentication", "AccountManager: Error decrypting $key with ${e.message}")
            encryptedData
        }
    }

    /**
     * On an encryption error the plain value is returned, and that is what the caller stores.
     */
    private fun getEncryptedData(data: String?, key: String): String? {
        if (ignoreEncryption(key)) return data

        return try {
            encryptionService.encrypt(data)
        } catch (e: Exception) {
            loggerUtils.e("Authentication", "AccountManager: Error encrypting $key with error ${e.message}")
            data
        }
    }

    /**
     * A SecurityException from AccountManager, raised when the calling app may not read this
     * account, is logged and turned into null, the same result as a missing key.
     */
    fun getUserData(key: String, shouldUseLogger: Boolean = true): String? {
        try {
            return getDecryptedData(getAccountManager().getUserData(getAccount(), key),key, shouldUseLogger)
        } catch (e: SecurityException) {
            Log.e(getTAG(), "Please sign the app with amp signing plugin " + e)
            e.printStackTrace()
        }
        return null
    }

    fun setPassword(passwordString: String) {
        // AUTH_RESPONSE is not among the encrypted keys, so getEncryptedData returns the password
        // unchanged.
        val updated = getEncryptedData(passwordString, AUTH_RESPONSE)
        getAccountManager().setPassword(getAccount(), updated)
    }

    /**
     * "homeoffice" replaces a missing site-id only when computing User-Id. Each header is put in
     * the map only when its value is non-null, so Store-Number is left out when no site-id is
     * stored.
     */
    fun getUserMapData(): HashMap<String, String> {
        val userMap: HashMap<String, String> = hashMapOf()
        ssoConstants.getEncryptedUserField(
            getUserData("user-id", false),
            getUserData("site-id", false) ?: "homeoffice"
        )?.let {
            userMap["User-Id"] = it
        }
        getUserData("country-code", false)?.let {
            userMap["Country_Code"] = it
        }
        getUserData("site-id", false)?.let {
            userMap["Store-Number"] = it
        }
        return userMap
    }

    /**
     * Returns the first account whose type contains this manager's type as a substring, or null
     * when none does.
     */
    fun getAccountsByType(): Account? {
        getAccountManager().accounts?.forEach {
            if (it.type.contains(getAccountType())) {
                return it
            }
        }
        return null
    }

    /**
     * The userdata bundle goes to AccountManager as given, not through getEncryptedData. False
     * comes back when AccountManager refuses the add, for example because the account already
     * exists.
     */
    fun addAccountExplicitly(passwordString: String, userdata: Bundle): Boolean {

        var result = false
        val updated = getEncryptedData(passwordString, AUTH_RESPONSE)
        if (getAccountManager().addAccountExplicitly(getAccount(), updated, userdata)) {
            loggerUtils.d("Authentication", "AccountManager: Account successfully added")
            result = true
        } else {
            loggerUtils.e("Authentication", "AccountManager: failed to add account")
        }
        return result
    }

    fun getPassword() =  getDecryptedData(getAccountManager().getPassword(getAccount()),AUTH_RESPONSE)

    /**
     * The account type doubles as the auth-token type, and invalidateToken later peeks the token
     * with the same value.
     */
    fun setAuthToken(authToken: String) {
        val updated = getEncryptedData(authToken, KEY_AUTH_TOKEN)
        getAccountManager().setAuthToken(getAccount(), getAccountType(), updated)
    }

    fun getAccountManager(): AccountManager {
        return AccountManager.get(context)
    }

    /**
     * Requests a token of type "Single Sign On", with the current env in the options and
     * notifyAuthFailure set to true. The result arrives in the callback on the handler's thread,
     * or on the main thread when the handler is null.
     */
    fun getAuthToken(
        authenticationTokenCallback: AccountManagerCallback<Bundle>,
        handler: Handler?
    ) {
        val options = Bundle()
        options.putString("env", ssoProperties.getEnv())
        getAccountManager().getAuthToken(
            getAccount(), "Single Sign On", options, true, authenticationTokenCallback,
            handler
        )
    }

    /**
     * Returns true only when the account was removed; a refusal or a SecurityException leaves
     * result false.
     */
    fun removeAccount(): Boolean {
        var result = false
        try {
            if (getAccountManager().removeAccountExplicitly(getAccount())) {
                return true
            }
        } catch (e: SecurityException) {
            Log.e(
                getTAG(),
                "Cannot remove user without singing with amp plugin $e"
            )
            loggerUtils.e(
                "Authentication",
                "AccountManager: Cannot remove user without singing with amp plugin ${e.localizedMessage}"
            )
            e.printStackTrace()
        }
        return result
    }

    /**
     * Each matching account has its cached token invalidated before removal and runs in its own
     * try block, so a SecurityException is logged and the loop moves on to the next account.
     */
    fun removeAllAccounts() {
        Log.d(getTAG(), "Removing all user accounts")
        getAccountManager().accounts?.forEach {
            if (it.type.contains(getAccountType())) {
                try {
                    invalidateToken(it)
                    getAccountManager().removeAccountExplicitly(it)
                    Log.d(getTAG(), "Removed user account ${it.type}")
                    loggerUtils.d("Authentication", "AccountManager: removed user account")
                } catch (e: SecurityException) {
                    Log.e(
                        getTAG(), "Cannot remove user account ${it.type} singing with amp plugin $e"
                    )
                    loggerUtils.e(
                        "Authentication", "AccountManager: " +
                                "Cannot remove user account ${it.type} singing with amp plugin $e"
                    )
                    e.printStackTrace()
                }
            }
        }
    }

    private fun invalidateToken(it: Account) {
        try {
            // peekAuthToken reads only the cached token and may return null. Any exception here is
            // logged and swallowed so that removal still goes ahead.
            val token = getAccountManager().peekAuthToken(it, getAccountType())
            getAccountManager().invalidateAuthToken(it.type, token)
        } catch (e: Exception) {
            Log.e(
                getTAG(), "Cannot remove user token ${it.type}"
            )
        }
    }

}
