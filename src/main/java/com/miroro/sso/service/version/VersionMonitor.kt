package com.miroro.sso.service.version

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.handler.UserInfoHandler
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.handlers.TokenCallback
import com.miroro.sso.service.handlers.TokenRefreshImpl
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.user.UserDataSource
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOUserUtils

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@LibraryScope
class VersionMonitor @Inject constructor(
    private val accountManagerImpl: WMAccountManagerImpl,
    private val userDataSource: UserDataSource,
    private val ssoBroadcasts: SSOBroadcasts,
    private val tokenRefreshImpl: TokenRefreshImpl
) {

    @Inject
    lateinit var logger: LoggerUtils

    /**
     * This queue holds every caller that hit a version mismatch. All of them get onUpdate once the
     * single refresh finishes, however it finishes.
     */
    private val pendingRequests = ConcurrentLinkedQueue<WMUserCallback>()
    /**
     * This flag guards the one in-flight refresh. Every end path (token error, user info error,
     * parse failure, success) must set it back to false, or version updates stop for good.
     */
    internal var currentlyRefreshing = AtomicBoolean(false)
    private var userInfoSource: String = ""

    /**
     * entry point for version monitor to updating user bundle
     * @param [user] current wm user instance that maybe out of date and needs updating
     * @param [callback] the callback to update the user instance
     */
    fun updateUserIfVersionMismatch(user: WMUser, callback: WMUserCallback) {
        val userVersion = user.userVersion
        // This call has a side effect: on a mismatch it adds the callback to pendingRequests, so
        // it must run before the compareAndSet. Otherwise a caller that loses the race would never
        // be queued.
        val requiresUpdate = isVersionMismatch(userVersion, callback)
        // if user version needs to be updated then attempt to call the getUserDetails api
        if (requiresUpdate && currentlyRefreshing.compareAndSet(false, true)) {
            getFreshAccessToken(object : TokenCallback {
                override fun onTokenReceived(freshToken: String) {
                    // The user info call runs on the IO dispatcher, off the thread that delivered
                    // the token.
                    CoroutineScope(Dispatchers.IO).launch {
                        callUserInfoApi(freshToken, user)
                    }
                }

                override fun onError(throwable: Throwable) {
                    logger.d(
                        log = "UserInfoVersionUpdate",
                        msg = "Refresh Token Failure while performing version update",
                        map = getVersionMap(userVersion = userVersion)
                    )
                    // Reset the flag before draining the queue so that a callback calling back in
                    // from onUpdate can start a new refresh.
                    currentlyRefreshing.set(false)
                    // On a token failure, each queued caller receives the original, un-updated
                    // user, so none of them is left waiting.
                    clearPendingRequests(user)
                }

            }, userVersion)
        } else if (!requiresUpdate) {
            // otherwise if user doesn't require update then return the user being passed into
            // here back to the caller.
            callback.onUpdate(user)
        }
    }

    /**
     * builds the version map that is attached to the version update logs.
     *
     * @param [userVersion]: Current version of User from WMUser.
     * @return (java hashmap) the current and the update user version.
     */
    internal fun getVersionMap(userVersion: Double?): HashMap<String, String> {
        // This map always has both keys. The current version is NOT_FOUND when it is null, and the
        // update version is USER_VERSION_CODE as a string, for example "4.0" and "5.0".
        val hashMap = HashMap<String, String>()
        // if user's version is null we can obviously not parse it so we put NOT_FOUND under CURRENT_USER_VERSION
        if (userVersion == null) {
            hashMap["User-Current-Version"] = NOT_FOUND
        } else {
            // if user's version isn't null then we should parse with Double, then convert to String.
            val currentUserVersion = userVersion.toString()
            hashMap["User-Current-Version"] = currentUserVersion
        }
        // Make sure the map is updated before returning the map
        hashMap["User-Update-Version"] =
            USER_VERSION_CODE.toString()
        return hashMap
    }

    /**
     * this method will only be called when user's current version mismatches the most recent user version in the sdk.
     * we call the token refresh api to get a fresh access token.
     * @param [callback] callback to update the user.
     * @param [userVersion] the user version for logging
     */
    private fun getFreshAccessToken(callback: TokenCallback, userVersion: Double?) {
        logger.d(
            log = "UserInfoVersionUpdate",
            msg = "Initiating get user version update",
            map = getVersionMap(userVersion)
        )
        // The callback is registered before the refresh is started, so a token that arrives
        // quickly is not missed.
        tokenRefreshImpl.addTokenCallback(object : TokenCallback {

            override fun onTokenReceived(token: String) {
                callback.onTokenReceived(token)
            }

            override fun onError(throwable: Throwable) {
                callback.onError(throwable)
            }
        })
        tokenRefreshImpl.getRefreshToken(accountManagerImpl)
    }

    /**
     * check with the local user version to see if we need to make an additional call to API.
     * @return whether the local user version is missing or older than the one in the SDK
     */
    private fun isVersionMismatch(userVersion: Double?, callback: WMUserCallback): Boolean {
        // A null version counts as out of date. With USER_VERSION_CODE at 5.0, a user at 4.0 or
        // null is refreshed, while 5.0 or 6.0 is left alone.
        return if (userVersion == null || USER_VERSION_CODE > userVersion) {
            pendingRequests.add(callback)
            true
        } else {
            false
        }
    }

    /**
     * After we get the refresh token and retrieved the user info
     * we want to call parse the response and then another function that will give down stream SDK's our new broadcast
     * @param [freshToken] new token received from refresh api
     * @param [wmUser] the current user instance that needs updating.
     */
    internal fun callUserInfoApi(freshToken: String, wmUser: WMUser) {
        // This records the source used for the failure log and for getUserInfoVersion in
        // parseUserInfo, so it has to be set before getUserInfo is called.
        userInfoSource = SSOUserUtils.getUserInfoSource()
        userDataSource.getUserInfo(
            freshToken,
            object : UserInfoHandler {
                override fun onError(exception: Exception) {
                    logger.e(
                        log = "UserInfoVersionUpdate",
                        error = "GetUser Failure: $userInfoSource: Error getting user info ${exception.localizedMessage}",
                        map = getVersionMap(wmUser.userVersion)
                    )
                    currentlyRefreshing.set(false)
                    clearPendingRequests(wmUser)
                }

                override fun onSuccess(user: Bundle) {
                    Log.v(TAG, "getUserApi success")
                    parseUserInfo(
                        freshToken,
                        user,
                        wmUser
                    )
                }
            })
    }

    /**
     * Parse the user info response and present a new user instance to the pendingRequests.
     *
     */
    private fun parseUserInfo(accessToken: String, user: Bundle, prevWmUser: WMUser) {
        // A missing or empty principal-name is treated as an unusable response. The queued callers
        // then get the previous user.
        if (!TextUtils.isEmpty(user.getString("principal-name"))) {

            val principalName = user.getString("principal-name")

            // derive the user domain from the principal name
            var userDomain = NOT_FOUND
            if (principalName != null) {
                userDomain = SSOUserUtils.getDomainFromUPN(principalName) ?: NOT_FOUND
            }
            var userId = user.getString("user-id")
            var siteNumber = NOT_FOUND

            // for Store/Club determine the site number and the store user name
            if (userDomain == "Store/Club") {
                if (principalName != null) {
                    siteNumber = SSOUserUtils.getSiteInfoFromUPN(principalName) ?: NOT_FOUND
                }
                if (userId == null) {
                    userId = NOT_FOUND
                } else {
                    userId  = SSOUserUtils.getStoreUserName(userId) ?: NOT_FOUND
                }
            }
            // fall back to the previous user's site id when no site number was found
            val siteID = if (siteNumber != NOT_FOUND) siteNumber else {
                prevWmUser.siteId ?: NOT_FOUND
            }
            //parsing user token attributes
            val country = SSOUserUtils.setNotFoundIfValueNull(user.getString("country-code"))
            val displayName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("display-name"))
            val fullName = SSOUserUtils.setNotFoundIfValueNull(user.getString("full-name"))
            val email = SSOUserUtils.setNotFoundIfValueNull(user.getString("email"))
            val employeeType =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("employee-type"))
            val jobTitle = SSOUserUtils.setNotFoundIfValueNull(user.getString("job-title"))
            // Unlike the other fields, win is passed through as-is and may be null.
            val win = user.getString("win")
            val jobType = SSOUserUtils.setNotFoundIfValueNull(user.getString("job-type"))
            val division = SSOUserUtils.setNotFoundIfValueNull(user.getString("division"))
            val regionNumber =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("region-number"))
            val jobCode = SSOUserUtils.setNotFoundIfValueNull(user.getString("job-code"))
            val workingSite =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("working-site"))
            val emailIdNew =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("emailId"))
            val secondaryJobCode =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("secondaryJobCode"))
            val clockStatus =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("clock-status"))
            val state = SSOUserUtils.setNotFoundIfValueNull(user.getString("state"))
            val postalCode =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("postalCode"))
            val streetAddress =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("streetAddress"))
            val city = SSOUserUtils.setNotFoundIfValueNull(user.getString("city"))
            val hireDate =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("hireDate"))
            val jobDescription =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("jobDescription"))

            val geographicCategoryCode =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("geographicCategoryCode"))
            val mdseDivNumber =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("mdseDivNumber"))
            val jobCategoryCode =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("jobCategoryCode"))
            val dateOfBirth =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("dateOfBirth"))
            val department =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("department"))
            val memberOf =
                SSOUserUtils.listOfMembers(user.getString("memberOf"))
            val familyName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("familyName"))
            val employeeId =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("employeeID"))
            // An absent or unknown userType defaults to ASSOCIATE. uppercase uses the root
            // locale, so the result does not change with the device locale.
            val userType = try {
                UserType.valueOf(
                    (user.getString("userType")
                        ?: UserType.ASSOCIATE.type).uppercase(Locale.ROOT)
                )
            } catch (e: IllegalArgumentException) {
                UserType.ASSOCIATE
            }
            val objectId =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("user-id"))
            val preferredFirstName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredFirstName"))
            val preferredMiddleName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredMiddleName"))
            val preferredLastName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredLastName"))
            val preferredFullName =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredFullName"))
            val preferredNameTitle =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredNameTitle"))
            val preferredNameSocialSuffix =
                SSOUserUtils.setNotFoundIfValueNull(user.getString("preferredNameSocialSuffix"))

            // The new user takes its version from the info source, while the log map below uses
            // the previous user's version.
            val userVersion = SSOUserUtils.getUserInfoVersion(userInfoSource)
            // add this map to logger description
            val versionMap = getVersionMap(userVersion = prevWmUser.userVersion)
            val updatedWMUser =
                WMUser(
                    accessToken = accessToken,
                    userId = userId,
                    siteNumber = siteID,
                    user_domain = userDomain,
                    country = country,
                    displayName = displayName,
                    fullName = fullName,
                    emailId = email,
                    employeeType = employeeType,
                    jobTitle = jobTitle,
                    win = win,
                    jobType = jobType,
                    division = division,
                    regionNumber = regionNumber,
                    jobCode = jobCode,
                    workingSite = workingSite,
                    emailIdNew = emailIdNew,
                    secondaryJobCode = secondaryJobCode,
                    clockStatus = clockStatus,
                    state = state,
                    postalCode = postalCode,
                    streetAddress = streetAddress,
                    city = city,
                    hireDate = hireDate,
                    jobDescription = jobDescription,
                    geographicCategoryCode = geographicCategoryCode,
                    mdseDivNumber = mdseDivNumber,
                    jobCategoryCode = jobCategoryCode,
                    dateOfBirth = dateOfBirth,
                    department = department,
                    userVersion = userVersion,
                    memberOf = memberOf,
                    familyName = familyName,
                    employeeId = employeeId,
                    userType = userType,
                    objectId = objectId,
                    preferredFirstName = preferredFirstName,
                    preferredMiddleName = preferredMiddleName,
                    preferredLastName = preferredLastName,
                    preferredFullName = preferredFullName,
                    preferredNameTitle = preferredNameTitle,
                    preferredNameSocialSuffix = preferredNameSocialSuffix
                )

            // siteId is copied from the previous user whatever siteNumber resolved to.
            updatedWMUser.siteId = prevWmUser.siteId

            Log.d(TAG, updatedWMUser.toString())

            // This persists and broadcasts the user before the queue is drained.
            setBundleToUserAdapter(updatedWMUser)
            logger.d(
                log = "UserInfoVersionUpdate",
                msg = "GetUser Success: UserInfoSource-KGraph: Successfully updated user info",
                map = versionMap
            )
            currentlyRefreshing.set(false)
            clearPendingRequests(updatedWMUser)
        } else {
            logger.e(
                log = "UserInfoVersionUpdate",
                error = "GetUser Failure: UserInfoSource-KGraph: Error while trying to parse user info response",
                map = getVersionMap(userVersion = prevWmUser.userVersion)
            )
            currentlyRefreshing.set(false)
            clearPendingRequests(prevWmUser)
        }
    }

    /**
     * At the end of the version update pass the fresh user instance object to the account manager and through the broadcast manager to the entire application process.
     * @param [user] new user instance that is updated.
     */
    private fun setBundleToUserAdapter(user: WMUser) {
        val userBundle = SSOUserUtils.putUserInBundle(user)
        // Account data is written on a separate coroutine. The broadcast below is sent without
        // waiting for it, so listeners can receive the bundle before it is stored. The token and
        // expiry values are added to userBundle inside that coroutine, so the broadcast may or may
        // not include them, depending on timing.
        CoroutineScope(Dispatchers.IO).launch {
            for (k in userBundle.keySet()) {
                // Each bundle value is stored as its string form, and a null value is stored as
                // null.
                accountManagerImpl.setUserData(k, userBundle[k]?.toString())
            }
            accountManagerImpl.getUserData("refresh-token")?.run {
                userBundle.putString("refresh-token", this)
            }
            accountManagerImpl.getUserData("current-time")?.run {
                userBundle.putString("current-time", this)
            }
            accountManagerImpl.getUserData("ping-token-exp-at")?.run {
                userBundle.putString("ping-token-exp-at", this)
            }
        }
        ssoBroadcasts.sendUpdatedUserAuthentication(userBundle, true)
    }

    /**
     * cycle through the pending version observers.
     *
     */
    internal fun clearPendingRequests(wmUser: WMUser) {
        // Requests added while this loop runs stay queued for the next refresh.
        for (request in pendingRequests.toList()) {
            pendingRequests.remove(request)
            request.onUpdate(wmUser)
        }
    }

    companion object {
        private const val TAG = "VersionMonitor"
        private const val NOT_FOUND = "NOT_FOUND"
        /**
         * A user whose userVersion is below this value, or null, triggers the refresh.
         */
        private const val USER_VERSION_CODE = 5.0
    }
}
