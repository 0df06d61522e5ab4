/*
 * Implements the Android account authenticator for single sign-on, where getAuthToken is the only
 * operation that does real work. It checks that the caller shares this package's signature and
 * syncs the env name into PropertiesStore. If no token is cached, it deserializes the
 * authorization response kept as the account manager's password, exchanges it through PingFed and
 * caches the result encrypted. Subclasses choose which WMAccountManager holds that response and,
 * through setPreHire, which flags are set before the exchange.
 */
package com.miroro.sso.service.authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.oauth.PingFed
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.store.encryption.WmEncryptionService
import net.openid.appauth.AuthorizationResponse

abstract class WmBaseAuthenticator(private val mContext: Context,
                           private val pingFed: PingFed,
                           private val wmAccountManagerImpl: WMAccountManager,
                           private val propertiesStore: PropertiesStore,
                           private val loggerUtils: LoggerUtils) :
        AbstractAccountAuthenticator(mContext) {

    /**
     * Invoked only when a stored authorization response exists, right before the exchange, so the
     * flags match the flavor that produces the token.
     */
    abstract fun setPreHire()


    override fun addAccount(response: AccountAuthenticatorResponse,
                            accountType: String,
                            authTokenType: String,
                            requiredFeatures: Array<String>,
                            options: Bundle): Bundle {
        Log.v(TAG, "addAccount()")
        return Bundle.EMPTY
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse,
                                    account: Account,
                                    options: Bundle): Bundle? {
        Log.v(TAG, "confirmCredentials()")
        return null
    }

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle {
        Log.v(TAG, "editProperties()")
        throw UnsupportedOperationException()
    }

    /**
     * Exchanges the stored authorization response for a token and caches it encrypted in the
     * account manager. The returned Bundle is empty except when the token type is invalid.
     */
    override fun getAuthToken(response: AccountAuthenticatorResponse,
                              account: Account,
                              authTokenType: String,
                              loginOptions: Bundle): Bundle {
        Log.v("Authentication", "getAuthToken()")
        try {
            val packageManager = mContext.packageManager
            // The calling app's package name is read from loginOptions and may be absent, in which
            // case the signature check below fails.
            val callerPackageName = loginOptions.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME)

            // Log caller and service owner package names
            loggerUtils.d("Authentication",
                    "Caller Package: $callerPackageName, Service Owner: ${mContext.packageName}")

            Log.d(TAG, "service is " + this + " and preHire: " + propertiesStore.isPreHire() + " ")
            if (isAuthenticated(packageManager, callerPackageName)) {
                // A missing env defaults to "prod". A value that differs from the stored one
                // overwrites it, so env "qa" with stored "prod" leaves "qa" stored for later
                // calls.
                val env = loginOptions.getString("env", "prod")
                if (env != propertiesStore.getEnv()) {
                    propertiesStore.setEnv(env)
                }

                if (authTokenType != AUTH_TOKEN_TYPE) {
                    val bundle = Bundle()
                    bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType")
                    return bundle
                }
                val accountManager = AccountManager.get(mContext)
                // An existing token for this account and type skips the exchange entirely; only an
                // empty or missing token triggers a new one.
                if (TextUtils.isEmpty(accountManager.peekAuthToken(account, authTokenType))) {
                    // The account manager's password holds a serialized AuthorizationResponse
                    // JSON, which jsonDeserialize parses below.
                    val resp = wmAccountManagerImpl.getPassword()
                    if (!TextUtils.isEmpty(resp)) {
                        setPreHire()
                        val authorizationResponse = AuthorizationResponse.jsonDeserialize(resp!!)
                        val s = pingFed.exchangeToken(authorizationResponse,
                                        wmAccountManagerImpl)
                        // An empty exchange result is not cached, so the next call attempts the
                        // exchange again.
                        if (TextUtils.isEmpty(s)) {
                            Log.d("Authentication", "before token exchange result ")
                            return Bundle.EMPTY
                        }
                        // The token is stored encrypted, and because peekAuthToken then returns
                        // it, later calls take the cached-token branch until it is cleared or
                        // invalidated.
                        accountManager.setAuthToken(account,
                                authTokenType,
                                WmEncryptionService().encrypt(s))
                    } else {
                        // The log level depends on a one-shot flag: error if it was set, debug
                        // otherwise. It is reset right after, so repeated empty responses log at
                        // debug.
                        if (propertiesStore.isLoggedAsError()) {
                            loggerUtils.e("Authentication", "WMAccountService: Empty or null response")
                            Log.e("Authentication", "Empty or null response")
                        } else {
                            loggerUtils.d("Authentication", "WMAccountService: Empty or null response")
                            Log.d("Authentication", "Empty or null response")
                        }
                        propertiesStore.setAsErrorLog(false)
                    }
                } else {
                    loggerUtils.d("Authentication", "WMAccountService: Using existing cached token")
                }
                // The token itself is never put in the returned bundle; it exists only in the
                // account manager's cache.
                return Bundle.EMPTY
            }
            loggerUtils.e("Authentication",
                    "WMAccountService: Signature mismatched between Service " +
                            "${mContext.packageName} and App $callerPackageName ")
        } catch (e: Exception) {
            e.printStackTrace()
            loggerUtils.e("Authentication", "WMAccountService: Something went wrong: $e")
        }
        return Bundle.EMPTY
    }

    private fun isAuthenticated(packageManager: PackageManager,
                                callerPackageName: String?): Boolean {
        // A null caller is rejected. Otherwise checkSignatures reports SIGNATURE_MATCH only if the
        // caller is signed with the same certificate as this package.
        return (callerPackageName != null && packageManager.checkSignatures(callerPackageName,
                        mContext.packageName) == PackageManager.SIGNATURE_MATCH)
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        Log.v(TAG, "getAuthTokenLabel()")
        return null
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle {
        Log.v(TAG, "hasFeatures()")
        val result = Bundle()
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }


    override fun updateCredentials(response: AccountAuthenticatorResponse,
                                   account: Account,
                                   authTokenType: String,
                                   loginOptions: Bundle): Bundle? {
        Log.v(TAG, "updateCredentials()")
        return null
    }

    companion object {
        private const val TAG = "Authenticator"
        /**
         * The only token type getAuthToken accepts; any other string gets an error-message bundle.
         */
        const val AUTH_TOKEN_TYPE = "Single Sign On"
    }
}
