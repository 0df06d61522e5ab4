/*
 * Runs an OpenID authorization-code sign-in and turns its result into one stored account plus a
 * broadcast user profile. getAuthCode starts the authorization request through PingClient.
 * exchangeToken then replaces any existing account with one built from the serialized
 * AuthorizationResponse and requests a token, whose success callback loads the user and passes it
 * to fetchUserInfo. fetchUserInfo re-broadcasts a user who is already logged in, or else requests
 * user info over the network and falls back to claims decoded from the access-token JWT, blocking
 * on a latch until one path finishes. Parsed info becomes a WMUser that is written into account
 * user data and broadcast, and it may trigger clock-check scheduling and IAM token translation.
 */
package com.miroro.sso.oauth

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.miroro.sso.ping.client.PingClient
import com.miroro.sso.ping.client.handler.OpenIdErrorHandler
import com.miroro.sso.ping.client.handler.TokenRevocationHandler
import com.miroro.sso.ping.client.handler.UserInfoHandler
import com.miroro.sso.ping.client.properties.PingFederationProperties
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.compatibility.IAMUser
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.handlers.IamTokenCallback
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.user.UserDataSource
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOClockCheckUtils
import com.miroro.sso.service.utils.SSOConstants
import com.miroro.sso.service.utils.SSOUserUtils
import com.miroro.sso.service.utils.SSOUtils
import com.miroro.sso.utils.SSOClientUtils

import java.util.concurrent.CountDownLatch

import javax.inject.Named

import kotlin.text.Charsets

import net.openid.appauth.AuthorizationResponse

import org.json.JSONObject

class OpenIdClient(
    private val constants: SSOConstants,
    private val logger: LoggerUtils,
    private val ssoBroadcasts: SSOBroadcasts,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val ssoClientUtils: SSOClientUtils,
    private val iamUser: IAMUser,
    private val propertiesStore: PropertiesStore,
    private val userDataSource: UserDataSource,
    @Named("user_agent") private val userAgent: String,
    @Named("sso_version") private val ssoVersion: String
) {
    /**
     * Shared client for every call here: authorization, revocation and the user-info request.
     * setExtraProperties replaces it, so each call uses whichever instance is current at that
     * moment.
     */
    private var pingClient: PingClient
    /**
     * getAuthCode and exchangeToken fetch this again from the wrapper, so the later steps of a
     * flow read and write the account manager that was current when the flow started.
     */
    var accountManagerImpl: WMAccountManager

    init {
        // Base client with no class name, IAM token or user type. The secret is held as bytes and
        // decoded as UTF-8. The environment goes through getPingEnvironment, so "CERT" becomes
        // "cert" and every other value becomes "prod".
        pingClient = PingClient(
            constants.context, PingFederationProperties.Builder()
                .setEnvironment(propertiesStore.getEnv().getPingEnvironment())
                .setClientID(constants.clientId)
                .setClientSecret(String(constants.clientSecret, Charsets.UTF_8))
                .setRedirectUri(constants.redirectUri)
                .setUserAgent(userAgent)
                .setSSOVersion(ssoVersion)
                .build()
        )
        accountManagerImpl = accountManagerWrapper.getAccountManager()
    }

    /**
     * Throws away the current pingClient and builds a new one tagged with the caller's canonical
     * class name and the stored user type. The two branches differ only in that a non-null
     * iamToken is also handed to the builder.
     */
    fun setExtraProperties(className: String, iamToken: String?) {
        val canonicalClassName = ssoClientUtils.getCanonicalClassName(className)
        when {
            iamToken != null -> {
                pingClient = PingClient(
                    constants.context,
                    PingFederationProperties.Builder()
                        .setEnvironment(propertiesStore.getEnv().getPingEnvironment())
                        .setClientID(constants.clientId)
                        .setClientSecret(String(constants.clientSecret, Charsets.UTF_8))
                        .setRedirectUri(constants.redirectUri)
                        .setClassName(canonicalClassName)
                        .setIAMToken(iamToken)
                        .setUserType(SSOUtils.getUserType(propertiesStore))
                        .setUserAgent(userAgent)
                        .setSSOVersion(ssoVersion)
                        .build()
                )
            }
            else -> {
                pingClient = PingClient(
                    constants.context,
                    PingFederationProperties.Builder()
                        .setEnvironment(propertiesStore.getEnv().getPingEnvironment())
                        .setClientID(constants.clientId)
                        .setClientSecret(String(constants.clientSecret, Charsets.UTF_8))
                        .setRedirectUri(constants.redirectUri)
                        .setClassName(canonicalClassName)
                        .setUserType(SSOUtils.getUserType(propertiesStore))
                        .setUserAgent(userAgent)
                        .setSSOVersion(ssoVersion)
                        .build()
                )
            }
        }
    }

    /**
     * When className is null, setExtraProperties is skipped, so the existing pingClient keeps
     * whatever class name or IAM token was set before. Failures are only logged and no error
     * broadcast is sent.
     */
    fun getAuthCode(className: String?, context: Context) {
        accountManagerImpl = accountManagerWrapper.getAccountManager()
        logger.d("Authentication", "Performing openId authentication")
        // Because null is passed, a client rebuilt here never carries an IAM token.
        className?.let { setExtraProperties(it, null) }
        pingClient.getAuthCode(context, object : OpenIdErrorHandler {
            override fun onError(exception: Exception) {
                logger.e(
                    "SignIn",
                    "Sign In Failure: Error performing authentication with openId " + exception.localizedMessage
                )
            }
        })
    }

    /**
     * Removes all accounts first so that exactly one account exists afterwards. The serialized
     * response serves as both the account name and the password. The error-log flag is set before
     * the try and is reset only when a SecurityException is caught.
     */
    fun exchangeToken(resp: AuthorizationResponse) {
        accountManagerImpl = accountManagerWrapper.getAccountManager()
        accountManagerImpl.removeAllAccounts()
        val bundle = Bundle()
        // Records the stored environment in the new account's user data, so it stays with the
        // account.
        bundle.putString("env", propertiesStore.getEnv())
        propertiesStore.setAsErrorLog(true)
        try {
            accountManagerImpl.addAccountExplicitly(resp.jsonSerializeString(), bundle)
            accountManagerImpl.setUserData("sso_version", "1.4.2")
            accountManagerImpl.setPassword(resp.jsonSerializeString())
            // The success path continues in AuthenticationTokenCallback. The error handler is
            // created only when the calling thread has a Looper; otherwise null is passed.
            accountManagerImpl.getAuthToken(
                AuthenticationTokenCallback(), Looper.myLooper()?.let {
                    Handler(
                        it, AuthenticationErrorCallback()
                    )
                }
            )
        } catch (e: SecurityException) {
            logger.e(
                "SignIn",
                "Sign In Failure: SecurityException due to signature mismatch. Either caller app or service is not using walmart certificate"
            )
            propertiesStore.setAsErrorLog(false)
            // The error broadcast is sent only when the exception carries a message.
            e.message?.let { ssoBroadcasts.sendErrorWhileAuthenticating(it) }
            e.printStackTrace()
        }

    }

    /**
     * Ignores the bundle in the future and reloads the stored user through ssoClientUtils.getUser.
     * fetchUserInfo then blocks the thread running this callback until user info has been handled.
     */
    inner class AuthenticationTokenCallback : AccountManagerCallback<Bundle> {
        override fun run(accountManagerFuture: AccountManagerFuture<Bundle>) {
            ssoClientUtils.getUser(object : WMUserCallback {
                override fun onUpdate(user: WMUser) {
                    fetchUserInfo(user)
                }
            }, false)
        }
    }

    /**
     * Logs the failure and broadcasts a fixed error. Returning false lets the Handler go on to its
     * own handleMessage as well.
     */
    inner class AuthenticationErrorCallback : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            val userInfoSource = ssoClientUtils.getUserInfoSource()
            logger.e(
                "GetUser",
                "GetUser Failure: $userInfoSource Error getting user info"
            )
            ssoBroadcasts.sendErrorWhileAuthenticating("An error has occurred while attempting to get a PingFed token.")
            return false
        }
    }

    /**
     * The outcome goes only to both logs; callers get no success or failure signal. The
     * form-encoded header comes from setUserHeadersForRevokeTokenAccess.
     */
    fun revokeTokenAccess(refreshToken: String) {
        pingClient.revokeTokenAccess(refreshToken, object : TokenRevocationHandler {
            override fun onError(errorCode: Int, exception: Exception) {
                Log.e(
                    "RevokeToken",
                    "Token revocation failed with $errorCode and $exception"
                )
                logger.e(
                    "RevokeToken",
                    "Revoke Token Failure: Token revocation failed with code $errorCode and $exception"
                )
            }

            override fun onSuccess() {
                Log.d("RevokeToken", "Token revocation success")
                logger.d(
                    "RevokeToken",
                    "Revoke Token Success: Token revoked successfully"
                )
            }

        }, setUserHeadersForRevokeTokenAccess())
    }

    /**
     * Returns a fresh map each call, holding only the form-urlencoded content type.
     */
    private fun setUserHeadersForRevokeTokenAccess(): Map<String, String> {
        val mAdditionalHeaders: MutableMap<String, String> = HashMap()
        mAdditionalHeaders["Content-Type"] = "application/x-www-form-urlencoded"
        return mAdditionalHeaders
    }

    /**
     * The latch starts at one, and each branch counts it down exactly once: the logged-in
     * broadcast, the network success or error handler, or the missing-token branch. The await
     * below therefore returns after whichever finishes, or at once if the handler ran
     * synchronously.
     */
    internal fun fetchUserInfo(user: WMUser) {
        val latch = CountDownLatch(1)
        val userInfoSource = ssoClientUtils.getUserInfoSource()
        user.accessToken?.let { accessToken ->
            if (SSOUtils.isLoggedIn(user)) {
                sendBroadcastWithSuccess(
                    user, latch
                )
            } else {
                // The current pingClient is passed along, so the request uses the client
                // configuration set by the last setExtraProperties.
                userDataSource.getUserInfo(
                    accessToken, object : UserInfoHandler {
                        override fun onError(exception: Exception) {
                            Log.e("PingFed", "Error getting user info $exception")
                            logger.e(
                                "GetUser",
                                "GetUser Failure: $userInfoSource Error getting user info " + exception.localizedMessage
                            )
                            // Network failure falls back to JWT claims. The user's type decides
                            // between the pre-hire parse and the full parse.
                            getUserDataFromJWT(accessToken, user.userType)
                            latch.countDown()
                        }

                        override fun onSuccess(user: Bundle) {
                            Log.d("PingFed", "Successfully got user info")
                            parseUserInfo(accessToken, user, userInfoSource)
                            latch.countDown()
                        }
                    }, pingClient
                )
            }
        } ?: run {
            logger.e(
                "GetUser",
                "GetUser Failure: $userInfoSource Error generating user tokens"
            )
            accountManagerImpl.removeAccount()
            ssoBroadcasts.sendErrorWhileAuthenticating("An error has occurred while attempting to get user info")
            latch.countDown()
        }
        // wait until the user info request has been handled
        try {
            latch.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts down the latch that fetchUserInfo is waiting on, which releases it.
     */
    private fun sendBroadcastWithSuccess(
        user: WMUser,
        startSignal: CountDownLatch
    ) {
        ssoBroadcasts.sendUpdatedUserAuthentication(SSOUserUtils.putUserInBundle(user))
        startSignal.countDown()
    }

    /**
     * The Bundle named user is raw user info, either from the network or built from JWT claims.
     * The order is: build the WMUser, maybe schedule the clock check, then store and broadcast,
     * which also starts token translation.
     */
    fun parseUserInfo(
        accessToken: String,
        user: Bundle,
        userInfoSource: String
    ) {
        val upn = user.getString("principal-name")
        // Destructuring is positional, so the triple from processUPNInfo must come back in the
        // order site, user name, domain.
        val (site, userName, domain) = ssoClientUtils.processUPNInfo(user, upn)
        val wmUser = setWMUser(accessToken, userName, site, domain, user, userInfoSource)
        Log.d("PingFed", wmUser.toString())
        checkAndStartClockCheckIfValid(wmUser)
        sendBundleToClient(wmUser)
        logger.d(
            "GetUser",
            "GetUser Success: $userInfoSource Successfully got user info"
        )
    }

    /**
     * WMUser takes positional arguments, so this order must match its constructor. Most strings go
     * through setNotFoundIfValueNull, but "win" is passed raw and can be null or empty. A missing
     * userType falls back to ASSOCIATE. valueOf throws IllegalArgumentException when the
     * upper-cased text matches no constant; for example, "pre_hire" becomes PRE_HIRE.
     */
    private fun setWMUser(
        accessToken: String,
        userName: String,
        site: String,
        domain: String,
        user: Bundle, userInfoSource: String
    ): WMUser {
        return WMUser(
            accessToken,
            userName,
            site,
            domain,
            user.getString("country-code")
                .setNotFoundIfValueNull(),
            user.getString("display-name")
                .setNotFoundIfValueNull(),
            user.getString("full-name")
                .setNotFoundIfValueNull(),
            user.getString("email")
                .setNotFoundIfValueNull(),
            user.getString("employee-type")
                .setNotFoundIfValueNull(),
            user.getString("job-title")
                .setNotFoundIfValueNull(),
            user.getString("win"),
            user.getString("job-type")
                .setNotFoundIfValueNull(),
            user.getString("division")
                .setNotFoundIfValueNull(),
            user.getString("region-number")
                .setNotFoundIfValueNull(),
            user.getString("job-code")
                .setNotFoundIfValueNull(),
            user.getString("working-site")
                .setNotFoundIfValueNull(),
            user.getString("emailId")
                .setNotFoundIfValueNull(),
            user.getString("secondaryJobCode")
                .setNotFoundIfValueNull(),
            user.getString("clock-status")
                .setNotFoundIfValueNull(),
            user.getString("state")
                .setNotFoundIfValueNull(),
            user.getString("postalCode")
                .setNotFoundIfValueNull(),
            user.getString("streetAddress")
                .setNotFoundIfValueNull(),
            user.getString("city")
                .setNotFoundIfValueNull(),
            user.getString("hireDate")
                .setNotFoundIfValueNull(),
            user.getString("jobDescription")
                .setNotFoundIfValueNull(),
            user.getString("geographicCategoryCode")
                .setNotFoundIfValueNull(),
            user.getString("mdseDivNumber")
                .setNotFoundIfValueNull(),
            user.getString("jobCategoryCode")
                .setNotFoundIfValueNull(),
            user.getString("dateOfBirth")
                .setNotFoundIfValueNull(),
            user.getString("department")
                .setNotFoundIfValueNull(),
            ssoClientUtils.getUserInfoVersion(userInfoSource),
            SSOUserUtils.listOfMembers(user.getString("memberOf")),
            user.getString("familyName")
                .setNotFoundIfValueNull(),
            user.getString("employeeID")
                .setNotFoundIfValueNull(),
            UserType.valueOf(user.getString("userType")?.uppercase() ?: UserType.ASSOCIATE.type.uppercase()),
            user.getString("user-id").setNotFoundIfValueNull(),
            user.getString("preferredFirstName")
                .setNotFoundIfValueNull(),
            user.getString("preferredMiddleName")
                .setNotFoundIfValueNull(),
            user.getString("preferredLastName")
                .setNotFoundIfValueNull(),
            user.getString("preferredFullName")
                .setNotFoundIfValueNull(),
            user.getString("preferredNameTitle")
                .setNotFoundIfValueNull(),
            user.getString("preferredNameSocialSuffix")
                .setNotFoundIfValueNull()
        )
    }

    /**
     * Scheduling requires all of these: the user is not PRE_HIRE, the stored clock-status flag is
     * on, the employee type is "h" in any case, and a real site ID is present. For example,
     * employee type "H" with site "NOT_FOUND" is not scheduled.
     */
    private fun checkAndStartClockCheckIfValid(wmUser: WMUser) {
        if (wmUser.userType == UserType.PRE_HIRE) return
        if (propertiesStore.getClockStatus() && wmUser.employeeType.equals(
                HOURLY_ASSOCIATE,
                ignoreCase = true
            ) && !NOT_FOUND_FALLBACK.equals(wmUser.siteId, ignoreCase = true)
        ) {
            SSOClockCheckUtils.scheduleClockCheckStatus(constants, accountManagerWrapper)
        }
    }

    /**
     * Writes each user field into account user data as a string; a null value stays null. The
     * three token values are read back from stored user data and added to the broadcast bundle
     * only when present. Translation then runs with no callback.
     */
    private fun sendBundleToClient(
        user: WMUser
    ) {
        val bundle: Bundle = SSOUserUtils.putUserInBundle(user)
        for (key in bundle.keySet()) {
            accountManagerImpl.setUserData(key, bundle[key]?.toString())
        }
        // pass the existing refresh-token on to the client
        val refreshToken = accountManagerImpl.getUserData("refresh-token")
        if (refreshToken != null) {
            bundle.putString("refresh-token", refreshToken)
        }
        // pass the time details on to the client
        val currentTime = accountManagerImpl.getUserData("current-time")
        if (currentTime != null) {
            bundle.putString("current-time", currentTime)
        }
        // pass the expiration details on to the client
        val expAt = accountManagerImpl.getUserData("ping-token-exp-at")
        if (expAt != null) {
            bundle.putString("ping-token-exp-at", expAt)
        }
        ssoBroadcasts.sendUpdatedUserAuthentication(bundle)
        performTokenTranslationIfAllowed(user)
    }

    /**
     * Non-associates get an error callback and the legacy flag is left unchanged. When the legacy
     * flag is set, translation is skipped once and the flag is cleared, so the next call proceeds.
     * Only "cert" in any case passes the stored environment; every other environment sends "PROD".
     */
    fun performTokenTranslationIfAllowed(user: WMUser, callback: IamTokenCallback? = null) {
        if (!ssoClientUtils.isAssociate()) {
            callback?.onError("IAM token translation not supported for preHire")
            return
        }
        if (!propertiesStore.getLegacy()) {
            if (propertiesStore.getEnv().equals("cert", ignoreCase = true)) iamUser.performTokenTranslation(
                user,
                propertiesStore.getEnv(),
                callback
            ) else iamUser.performTokenTranslation(user, "PROD", callback)
        } else {
            callback?.onError("IAM token translation not supported or required for legacy wmsso")
            propertiesStore.setLegacy(false)
        }
    }

    /**
     * Matching is case-sensitive: "cert" in lower case does not hit the first branch and becomes
     * "prod".
     */
    private fun String.getPingEnvironment(): String {
        return when (this) {
            "CERT" -> "cert"
            "PROD" -> "prod"
            else -> "prod"
        }
    }

    /**
     * Null, the empty string, and the exact lower-case text "null" all become NOT_FOUND. "NULL" is
     * kept, because the comparison ignores case only when told to, and here it is false.
     */
    fun String?.setNotFoundIfValueNull(): String {
        return if (this != null && !TextUtils.isEmpty(this) && !this.equals(
                NULL_VALUE,
                ignoreCase = false
            )
        ) this else NOT_FOUND_FALLBACK
    }

    /**
     * Falls back to claims decoded from the JWT. An empty decode result, which is the failure
     * sentinel from decodeToken, only logs. parseUserInfo runs inside the try, so exceptions from
     * JSON parsing and from storing or broadcasting are all caught and logged together.
     */
    fun getUserDataFromJWT(
        accessToken: String, userType: UserType
    ) {
        val decodedToken = decodeToken(accessToken)
        // Passing true asks for the source label that marks this info as JWT-derived, and that
        // label is then used by parseUserInfo.
        val userInfoSource = ssoClientUtils.getUserInfoSource(true)
        if (decodedToken.isNotEmpty()) {
            try {
                val userData = getUserBundleFromJWT(userType, decodedToken)
                if (userData.size() > 0) {
                    parseUserInfo(
                        accessToken, userData, userInfoSource
                    )
                    Log.d(
                        "OpenIdClient",
                        "GetUser Success : ${USER_INFO_SOURCE_TAG}JWT: successfully got user info from jwt token"
                    )
                }
            } catch (e: Exception) {
                logger.e(
                    "GetUser",
                    "GetUser Failure: ${USER_INFO_SOURCE_TAG}JWT: error while parsing user data from jwt token"
                )
            }
        } else {
            Log.e("OpenIdClient", "empty payload")
        }
    }

    /**
     * Only PRE_HIRE takes the reduced parse; every other user type uses the full claim mapping.
     */
    private fun getUserBundleFromJWT(
        user: UserType, jwtPayload: String
    ): Bundle {
        return if (user == UserType.PRE_HIRE) parsePreHireUserInfoFromJWT(
            jwtResponse = jwtPayload
        )
        else parseUserInfoFromJWT(jwtResponse = jwtPayload)
    }

    /**
     * Holds only emailId taken from "sub". optString returns "" for a missing claim, which
     * setWMUser then turns into NOT_FOUND.
     */
    private fun parsePreHireUserInfoFromJWT(
        jwtResponse: String
    ): Bundle {
        val jsonObject = JSONObject(jwtResponse)
        return Bundle().apply {
            putString("emailId", jsonObject.optString("sub"))
        }
    }

    /**
     * Returns an empty string when decoding fails. getUserDataFromJWT checks for that value
     * instead of catching an exception.
     */
    fun decodeToken(accessToken: String): String {
        return try {
            SSOUserUtils.decodeJWTToken(accessToken)
        } catch (e: Exception) {
            Log.e("OpenIdClient", "error while decode payload from jwt token ")
            logger.e(
                "GetUser",
                "GetUser Failure: ${USER_INFO_SOURCE_TAG}JWT: error while decoding payload from jwt token"
            )
            ""
        }
    }

    /**
     * Maps JWT claims to the key names that setWMUser reads. Missing claims become "" through
     * optString. The bundle always has nine entries, so the size check in getUserDataFromJWT
     * always passes for this path.
     */
    fun parseUserInfoFromJWT(
        jwtResponse: String
    ): Bundle {
        val jsonObject = JSONObject(jwtResponse)
        val bundle = Bundle()
        bundle.apply {
            putString(
                "principal-name", jsonObject.optString("upn")
            )
            putString(
                "working-site",
                jsonObject.optString("storeNumber")
            )
            putString(
                "country-code", jsonObject.optString("c")
            )
            putString("emailId", jsonObject.optString("sub"))
            putString("win", jsonObject.optString("win"))
            putString(
                "user-id", jsonObject.optString("userid")
            )
            putString(
                "job-code",
                jsonObject.optString("storeJobcodes")
            )
            putString(
                "division", jsonObject.optString("division")
            )
            // A fixed -1.0 is stored under userVersion for every JWT-built bundle.
            putDouble("userVersion", -1.0)
        }
        return bundle
    }

    /**
     * HOURLY_ASSOCIATE is compared ignoring case; NULL_VALUE is compared with case.
     * NOT_FOUND_FALLBACK is both the placeholder written for missing fields and the site value
     * that blocks clock checks.
     */
    companion object {
        private const val HOURLY_ASSOCIATE = "h"
        private const val NOT_FOUND_FALLBACK = "NOT_FOUND"
        private const val NULL_VALUE = "null"
        private const val USER_INFO_SOURCE_TAG = "UserInfoSource-"
    }
}
