/*
 * A WorkManager coroutine worker that triggers the clock check, built by its nested Factory with
 * the account wrapper and CheckClockStatus. Pre-hire users are skipped. When accounts exist, it
 * starts performClockCheck and stores when the next check is due; otherwise it cancels the clock
 * jobs through SSOClockCheckUtils.
 */
package com.miroro.sso.service.clock

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.miroro.ssmp.platform.core.worker.helpers.ChildWorkerFactory
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOClockCheckUtils

import javax.inject.Inject

class ClockCheckWorker(
    private val context: Context,
    params: WorkerParameters,
    private val accountManager: AccountManagerWrapper,
    private val clockCheckStatus: CheckClockStatus
): CoroutineWorker(context, params) {

    @Inject
    lateinit var propertiesStore: PropertiesStore

    /**
     * Every path returns success, so WorkManager never retries this work. performClockCheck only
     * starts an asynchronous check, so doWork can finish before the status is known.
     */
    override suspend fun doWork(): Result {
        Log.d(TAG, "Starting clock check worker")
        val am = accountManager.getAccountManager()
        if(am.ssoProperties.isPreHire()) {
            //pre-hire users skip the clock check
            return Result.success()
        }
        // Only a null result means no account here; an empty result still counts as having one.
        val hasAccount = if(am.getAccountsByType() == null) false else true
        Log.d(TAG, "Starting clock check if has account :: $hasAccount")
        if(hasAccount) {
            clockCheckStatus.performClockCheck()
            // For example, a current time of 1,000,000 ms plus CLOCK_TIMER_IN_MILLIS is stored as
            // a decimal string under "clockCheck-at".
            val nextUpdate = System.currentTimeMillis() + SSOClockCheckUtils.CLOCK_TIMER_IN_MILLIS
            am.setUserData("clockCheck-at", nextUpdate.toString())
        } else {
            SSOClockCheckUtils.cancelJobs(context)
        }

        return Result.success()
    }

    /**
     * Holds the shared dependencies so that each WorkManager request gets a new worker wired to
     * the same CheckClockStatus.
     */
    class Factory(private val accountManager: AccountManagerWrapper,
                  private val clockCheckStatus: CheckClockStatus): ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker = ClockCheckWorker(
            appContext, params, accountManager, clockCheckStatus)
    }

    companion object {
        const val TAG = "ClockCheckWorker"
    }
}
