/*
 * Runs a clock-status check for the signed-in account and broadcasts when the status has changed.
 * performClockCheck registers a token callback with tokenRefreshImpl and then requests a refresh,
 * so startClockCheck runs only after a token arrives. startClockCheck loads the stored WMUser
 * through wmUserAdapter. It then queries ClockCheckService on an IO coroutine and converts the
 * response to a status string with requestAdapter. The status is saved under "clockStatus", and a
 * broadcast is sent only when it differs from the user's previous clockedStatus. getUserClockMap
 * builds the context map attached to each logger call, and the two lateinit fields must be
 * injected before either method runs.
 */
package com.miroro.sso.service.clock

import android.util.Log

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.clock.user.CurrentUser
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.data.WMUserAdapter
import com.miroro.sso.service.handlers.TokenCallback
import com.miroro.sso.service.handlers.TokenRefreshImpl
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOConstants

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@LibraryScope
class CheckClockStatus @Inject constructor(
    private val ssoBroadcasts: SSOBroadcasts,
    private val accountManager: AccountManagerWrapper,
    private val requestAdapter: RequestAdapter,
    private val clockStatusService: ClockCheckService,
    private val logger: LoggerUtils,
    private val tokenRefreshImpl: TokenRefreshImpl
) {

    /**
     * Resolved once at construction, so every later account read and write in this class goes
     * through this one instance.
     */
    private val accountManagerImpl: WMAccountManager = accountManager.getAccountManager()

    @Inject
    lateinit var wmUserAdapter: WMUserAdapter

    @Inject
    lateinit var ssoConstants: SSOConstants

    fun performClockCheck() {
        // The callback is registered before getRefreshToken is called, and the check starts only
        // from onTokenReceived; the token value itself is not used here.
        tokenRefreshImpl.addTokenCallback(object : TokenCallback {
            override fun onTokenReceived(accessToken: String) {
                startClockCheck()
            }

            override fun onError(throwable: Throwable) {
                Log.e(TAG, "Error fetching token during clock check $throwable")
                // On token failure no check runs; only the store and the encrypted win number are
                // logged as context.
                logger.e("ClockCheck", "Clock Check Failure: Error fetching token : ", getUserClockMap())
            }
        })
        tokenRefreshImpl.getRefreshToken(accountManagerImpl)
    }

    private fun startClockCheck() {
        wmUserAdapter.getUserFromBundle(object : WMUserCallback {
            override fun onUpdate(user: WMUser) {
                // checkClockStatus is a suspend call, so the work moves into a new IO coroutine
                // rather than running inside the callback.
                CoroutineScope(Dispatchers.IO).launch {
                    val currentUser = CurrentUser.fromBundle(accountManagerImpl)
                    val clockedStatus = user.clockedStatus
                    // Even when the HTTP call threw, checkClockStatus returns an empty response,
                    // and requestAdapter still turns it into a status.
                    val status = requestAdapter.getClockStatus(clockStatusService.checkClockStatus(currentUser))
                    Log.d(TAG, "Logging status $status")
                    // Stored on every check, whether or not the status changed.
                    accountManagerImpl.setUserData("clockStatus", status)
                    // The comparison is case-sensitive, so a previous "in" against a new "IN"
                    // counts as a change and triggers a broadcast.
                    if (!clockedStatus.equals(status, ignoreCase = false)) {
                        logger.d("ClockCheck", "User Clock Status: $clockedStatus and updated clock status: $status", getUserClockMap())
                        ssoBroadcasts.sendClockedStatusChange(status)
                    }
                }
            }
        })
    }

    /**
     * Re-reads the current user on each call; "store" is always set, while "winNumber" is added
     * only when encryption returns non-null.
     */
    fun getUserClockMap(): HashMap<String, String> {
        val currentUser = CurrentUser.fromBundle(accountManagerImpl)
        val map = HashMap<String, String>()
        val winNumberEncryption = ssoConstants.getEncryptedUserField(currentUser.winNumber, currentUser.storeNumber)
        if (winNumberEncryption != null) {
            map["winNumber"] = winNumberEncryption
        }
        map["store"] = currentUser.storeNumber
        return map
    }

    companion object {
        private const val TAG = "CheckClockStatus"
    }
}
