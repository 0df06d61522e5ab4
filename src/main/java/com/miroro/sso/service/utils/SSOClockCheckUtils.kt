/*
 * Schedules a periodic ClockCheckWorker every 30 minutes that needs a network connection, under
 * the unique name and tag "ClockCheckWorker". Both scheduling functions use the REPLACE policy, so
 * whichever runs last overrides any existing schedule, and cancelJobs removes it by tag.
 * scheduleClockCheckStatus also records the expected first run in account user data under
 * "clockCheck-at". scheduleClockCheckStatusAtTime takes a caller-chosen delay and records nothing.
 */
package com.miroro.sso.service.utils

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.clock.ClockCheckWorker

import java.util.concurrent.TimeUnit

import kotlin.random.Random

internal object SSOClockCheckUtils {
    /**
     * Exclusive upper bound for the random shortening: 2 minutes, that is 120,000 ms.
     */
    private val RANDOM_LONG = TimeUnit.MINUTES.toMillis(2)
    /**
     * 30 minutes, that is 1,800,000 ms, the same length as the repeat interval used below.
     */
    val CLOCK_TIMER_IN_MILLIS = TimeUnit.MINUTES.toMillis(30)

    /**
     * Shortens the initial delay by a random amount of up to RANDOM_LONG.
     */
    fun scheduleClockCheckStatus(
        constants: SSOConstants,
        accountManagerImpl: AccountManagerWrapper
    ) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // nextLong(bound) returns a value from 0 up to but excluding the bound, so initialDelay
        // falls in (1,680,000, 1,800,000] ms; a draw of 45,000 gives 1,755,000 ms, about 29.25
        // minutes.
        val randomDelay = Random.nextLong(RANDOM_LONG)
        val initialDelay = CLOCK_TIMER_IN_MILLIS - randomDelay
        // Wall-clock epoch millis stored as a decimal string; it marks the planned first run, and
        // WorkManager may start later, for example while it waits for network.
        val nextClockCheckAt = System.currentTimeMillis() + initialDelay
        accountManagerImpl.getAccountManager().setUserData(
            "clockCheck-at",
            nextClockCheckAt.toString()
        )

        val clockCheckWorkRequestSecure = PeriodicWorkRequestBuilder<ClockCheckWorker>(
            repeatInterval = 30L,
            repeatIntervalTimeUnit = TimeUnit.MINUTES
        ).setInitialDelay(
            duration = initialDelay,
            timeUnit = TimeUnit.MILLISECONDS
        ).setConstraints(
            constraints = constraints
        ).addTag(
            tag = "ClockCheckWorker"
        ).build()

        WorkManager.getInstance(constants.context)
            .enqueueUniquePeriodicWork(
                "ClockCheckWorker",
                ExistingPeriodicWorkPolicy.REPLACE,
                clockCheckWorkRequestSecure
            )
    }

    /**
     * initialDelay is in milliseconds from the enqueue call, and the 30-minute period repeats
     * after that first run.
     */
    fun scheduleClockCheckStatusAtTime(context: Context, initialDelay: Long) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val clockCheckWorkRequest = PeriodicWorkRequestBuilder<ClockCheckWorker>(
            repeatInterval = 30L,
            repeatIntervalTimeUnit = TimeUnit.MINUTES
        ).setConstraints(
            constraints = constraints
        ).setInitialDelay(
            duration = initialDelay,
            timeUnit = TimeUnit.MILLISECONDS
        ).addTag(
            tag = "ClockCheckWorker"
        ).build()

        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "ClockCheckWorker",
                ExistingPeriodicWorkPolicy.REPLACE,
                clockCheckWorkRequest
            )
    }

    fun cancelJobs(context: Context) {
        // Matches by tag, so it cancels work enqueued by either scheduling function.
        WorkManager.getInstance(context).cancelAllWorkByTag("ClockCheckWorker")
    }
}
