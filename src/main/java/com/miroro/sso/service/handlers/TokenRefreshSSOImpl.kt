/*
 * Reads, judges and writes the token data that WMAccountManager keeps as string user data under
 * fixed keys. saveUserToPingFed stores the tokens and an absolute expiry, and getNeedsTokenRefresh
 * compares that expiry with the clock. getUser and isUserLoggedIn decide whether a user is
 * present. mNeedsTokenRefreshOverride can force the next check to report that a refresh is needed.
 */
package com.miroro.sso.service.handlers

import android.os.Bundle
import android.util.Log
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMTokenData
import com.miroro.sso.service.utils.SSOUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@LibraryScope
class TokenRefreshSSOImpl @Inject constructor() {
    /**
     * While true, getNeedsTokenRefresh returns true whatever the stored expiry is;
     * TokenRefreshImpl clears it after a successful refresh.
     */
    var mNeedsTokenRefreshOverride: Boolean = false

    fun saveUserToPingFed(
        accessToken: String,
        refreshToken: String?,
        expiresAt: Long?,
        accountManagerImpl: WMAccountManager
    ) {
        val userData = Bundle()

        userData.putString("access-token", accessToken)
        // A null refreshToken leaves the previously stored refresh token unchanged.
        refreshToken?.let {
            userData.putString("refresh-token", it)
        }
        // Store the expiry as an absolute local time
        expiresAt?.let {
            // Example: expiresAt 3600 saved at clock time T stores T + 3,600,000 milliseconds.
            val expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(it)
            userData.putLong("ping-token-exp-at", expiresAt)
        }

        userData.putLong("current-time", System.currentTimeMillis())

        // Each value is written as its toString text, so the Long expiry becomes decimal text that
        // getAccessTokenExpirationTime parses back.
        for (init in userData.keySet()) {
            accountManagerImpl.setUserData(
                init,
                userData[init]?.toString()
            )
        }
    }

    fun getNeedsTokenRefresh(accountManagerImpl: WMAccountManager): Boolean {
        if (mNeedsTokenRefreshOverride) return true

        val expiry = getAccessTokenExpirationTime(accountManagerImpl)
        var isValid = false
        if (expiry != null) {
            // Example: an expiry 30 seconds away falls inside the 60,000 ms buffer, so a refresh
            // is reported.
            val bufferTTL = System.currentTimeMillis() + 60000
            isValid = expiry > bufferTTL
        } else {
            // With no readable expiry, a stored access token counts as valid, and only a missing
            // access token triggers a refresh.
            if (getAccessToken(accountManagerImpl) != null) {
                isValid = true
            }
        }

        return !isValid
    }

    fun isUserLoggedIn(wmTokenData: WMTokenData): Boolean {
        return wmTokenData.accessToken != null &&
                (wmTokenData.userId != null || wmTokenData.employeeId != null)
    }

    private fun getAccessToken(accountManagerImpl: WMAccountManager): String? {
        return accountManagerImpl.getUserData("access-token")
    }

    private fun getAccessTokenExpirationTime(
        accountManagerImpl: WMAccountManager
    ): Long? {
        return try {
            // A missing value throws from !! and a non-numeric one throws from toLong; both are
            // caught and give null.
            accountManagerImpl.getUserData("ping-token-exp-at")?.toLong()!!
        } catch (ex: NumberFormatException) {
            Log.e(TAG, "AccessTokenExpiry: ${ex.localizedMessage}")
            null
        } catch (ex: Exception) {
            Log.e(TAG, "AccessTokenExpiry: ${ex.localizedMessage}")
            null
        }
    }

    fun getUser(
        accountManagerImpl: WMAccountManager
    ): WMTokenData {
        val accessToken = accountManagerImpl.getUserData("access-token")
        val userId = accountManagerImpl.getUserData("user-id")
        val employeeId = accountManagerImpl.getUserData("employeeID")

        // The token and at least one of the two identifiers must be present; otherwise a
        // WMTokenData built with no arguments is returned.
        return if (accessToken != null &&
            (!SSOUtils.isEmptyOrNotFound(userId) || !SSOUtils.isEmptyOrNotFound(employeeId))
        ) {
            WMTokenData(
                accessToken,
                userId,
                employeeId
            )
        } else {
            WMTokenData()
        }
    }

    companion object {
        private const val TAG = "TokenRefreshSSOImpl"
    }
}
