/*
 * Coordinates access-token refresh so that only one refresh runs at a time, and answers callers
 * through a queue of TokenCallback objects rather than return values. Callers queue a callback
 * with addTokenCallback and then call getRefreshToken. A run reads the stored tokens through
 * TokenRefreshSSOImpl and asks PingFed for new ones when they are expired. Server and rate-limit
 * failures are retried, up to three attempts in all. Runs end by clearing the in-progress flag and
 * then draining the queue with the access token or an error. Sign-out is broadcast when the
 * refresh token is missing, rejected, or the retries run out.
 */
package com.miroro.sso.service.handlers

import android.util.Log
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.handler.TokenRefreshHandler
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMTokenData
import com.miroro.sso.service.oauth.PingFed
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.SSOBroadcasts
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@LibraryScope
class TokenRefreshImpl @Inject constructor(
    private val openIdClient: PingFed,
    private val tokenRefreshImpl: TokenRefreshSSOImpl,
    private val loggerUtils: LoggerUtils,
    private val ssoBroadcasts: SSOBroadcasts
) {
    /**
     * Holds callbacks until a run reaches an outcome; both the success and error paths drain it
     * with poll, so each queued callback is answered at most once.
     */
    private val pendingRequests: ConcurrentLinkedQueue<TokenCallback>

    /**
     * Stays true from the moment a run starts until that run reaches an outcome, so runs never
     * overlap.
     */
    private var currentlyRefreshing: AtomicBoolean

    init {
        pendingRequests = ConcurrentLinkedQueue()
        currentlyRefreshing = AtomicBoolean(false)
    }

    fun getRefreshToken(accountManagerImpl: WMAccountManager) {
        // compareAndSet lets only one caller start a run. A call made while a run is in progress
        // returns at once, and its caller is answered through the queued callbacks when that run
        // ends.
        if (currentlyRefreshing.compareAndSet(false, true)) {
            retryRefreshToken(accountManagerImpl)
        }
    }

    /**
     * retryCount starts at 1 and grows by one after each failed network attempt; exception is null
     * only on the first entry.
     */
    private fun retryRefreshToken(
        accountManagerImpl: WMAccountManager,
        retryCount: Int = 1,
        exception: Exception? = null
    ) {
        // Attempts 1, 2 and 3 may call the server. A third failure re-enters with retryCount 4,
        // which exceeds MAX_REFRESH_COUNT and ends the run with sign-out. The exception check
        // keeps the first entry from stopping here.
        if (exception != null && retryCount > MAX_REFRESH_COUNT) {
            loggerUtils.e(
                "RefreshTokenRetry",
                "All retry exhausted logging user out"
            )
            currentlyRefreshing.set(false)
            sendErrorEvents()
            ssoBroadcasts.sendSilentSignOut()
            return
        }
        // The stored user is re-read on every attempt, so a user missing between retries ends the
        // run here with error callbacks but no sign-out broadcast.
        val wmTokenData = tokenRefreshImpl.getUser(accountManagerImpl)
        if (tokenRefreshImpl.isUserLoggedIn(wmTokenData)) {
            refreshTokens(accountManagerImpl, retryCount, wmTokenData)
        } else {
            loggerUtils.e(
                "RefreshToken",
                "Refresh Token Failure: No user logged in",
                getRetryAttempt(retryCount)
            )
            currentlyRefreshing.set(false)
            sendErrorEvents()
        }
    }

    private fun refreshTokens(
        accountManagerImpl: WMAccountManager,
        retryCount: Int,
        wmTokenData: WMTokenData
    ) {
        // When the stored token is still valid beyond the one-minute buffer, no network call is
        // made and the queued callbacks get the stored token.
        if (tokenRefreshImpl.getNeedsTokenRefresh(accountManagerImpl)) {
            Log.d(TAG, "Access Token expired, refreshing access token during attempt : $retryCount")
            loggerUtils.d(
                "RefreshToken",
                "Access token expired, refreshing access token",
                getRetryAttempt(retryCount)
            )
            val refreshToken = accountManagerImpl.getUserData("refresh-token")
            if (refreshToken != null) {
                // The result arrives through TokenRefreshHandler, and retries re-enter
                // retryRefreshToken from onError, so each attempt starts only after the previous
                // one has reported.
                openIdClient.refreshAccessToken(
                    refreshToken,
                    object : TokenRefreshHandler {
                        override fun onSuccess(refreshToken: String?, accessToken: String, expiresAt: Long?) {
                            // Clears any forced refresh, so later checks rely on the newly stored
                            // expiry.
                            tokenRefreshImpl.mNeedsTokenRefreshOverride = false
                            tokenRefreshImpl.saveUserToPingFed(
                                accessToken,
                                refreshToken,
                                expiresAt,
                                accountManagerImpl
                            )
                            Log.d(TAG, "Refreshed Access Token during attempt :: $retryCount")
                            loggerUtils.d(
                                "RefreshToken",
                                "Refresh Token Success",
                                getRetryAttempt(retryCount)
                            )
                            // The flag is cleared before the callbacks are answered, so a
                            // callback queued while they are answered can start a new run.
                            currentlyRefreshing.set(false)
                            sendTokenCallbacks(accessToken)
                        }

                        override fun onError(statusCode: Int, exception: Exception) {
                            loggerUtils.e(
                                "RefreshToken",
                                "Refresh Token Failure message : " + exception.localizedMessage,
                                getCombinedStatusRetryAttemptMap(retryCount, statusCode)
                            )
                            // Example: 401 or 403 signs the user out, while 429, 500 or 503 is
                            // retried with retryCount + 1.
                            if (statusCode != HTTP_CODE_429 && statusCode in 400..499) {
                                // Client errors other than rate limiting are not retried; the user is signed out
                                currentlyRefreshing.set(false)
                                sendErrorEvents()
                                ssoBroadcasts.sendSilentSignOut()
                            } else {
                                retryRefreshToken(accountManagerImpl, (retryCount + 1), exception)
                            }
                        }
                    }
                )
            } else {
                loggerUtils.e(
                    "RefreshToken",
                    "Refresh Token Failure: refresh token received is empty",
                    getRetryAttempt(retryCount)
                )
                currentlyRefreshing.set(false)
                sendErrorEvents()
                ssoBroadcasts.sendSilentSignOut()
            }
        } else {
            Log.d(TAG, "Access token is still valid till during attempt :: $retryCount")
            currentlyRefreshing.set(false)
            // If no access token is stored, the queue is left as it is until a later run.
            wmTokenData.accessToken?.let {
                sendTokenCallbacks(it)
            }
        }
    }

    /**
     * Example: retryCount 2 and statusCode 503 give {statusCode=503, attemptCount=2} for the error
     * log.
     */
    private fun getCombinedStatusRetryAttemptMap(retryCount: Int, statusCode: Int): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap.putAll(getStatusCode(statusCode))
        hashMap.putAll(getRetryAttempt(retryCount))

        return hashMap
    }

    /**
     * Takes each callback off the queue as it is answered, so callbacks added while this loop runs
     * are answered too.
     */
    private fun sendTokenCallbacks(accessToken: String) {
        for (callback in generateSequence { pendingRequests.poll() }) {
            callback.onTokenReceived(accessToken)
        }
    }

    private fun sendErrorEvents() {
        for (callback in generateSequence { pendingRequests.poll() }) {
            // Every waiting callback gets the same message, whatever the cause of the failure.
            callback.onError(Throwable("No user logged in"))
        }
    }

    /**
     * Only queues the callback and does not start a run, so callers follow it with
     * getRefreshToken.
     */
    fun addTokenCallback(tokenCallback: TokenCallback) {
        pendingRequests.add(tokenCallback)
    }

    private fun getStatusCode(statusCode: Int): HashMap<String, String> {
        val statusMap = HashMap<String, String>()
        statusMap["statusCode"] = statusCode.toString()

        return statusMap
    }

    private fun getRetryAttempt(retryAttempt: Int): HashMap<String, String> {
        val attemptCount = HashMap<String, String>()
        attemptCount["attemptCount"] = retryAttempt.toString()

        return attemptCount
    }

    companion object {
        private const val TAG = "TokenRefreshImpl"
        private const val HTTP_CODE_429 = 429
        private const val MAX_REFRESH_COUNT = 3
    }
}
