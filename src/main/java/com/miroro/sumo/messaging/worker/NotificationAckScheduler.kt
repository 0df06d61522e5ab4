/*
 * Keeps one periodic WorkManager job that runs NotificationAckWorker, reachable through a
 * process-wide instance from getInstance. Building a scheduler cancels any work carrying the ack
 * tag and raises the interval to at least 15 minutes. It then puts the allowed run attempts into
 * the input data and enqueues the job as unique work that replaces any job already under that
 * name. cancelWorker cancels that unique work while it is unfinished and clears the instance, so
 * the next getInstance call builds a new scheduler and enqueues again.
 */
package com.miroro.sumo.messaging.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.miroro.sumo.common.utils.SumoLogger
import java.util.HashMap
import java.util.concurrent.TimeUnit

class NotificationAckScheduler(
    workManager: WorkManager,
    var sendInterval: Long = DEFAULT_SEND_INTERVAL,
    var schedulerInitialDelay: Long = DEFAULT_INITIAL_DELAY
) {
    /**
     * The map is copied into data during init, so entries added later never reach the enqueued
     * work.
     */
    val workParams: HashMap<String, Any> = hashMapOf()
    private val data: Data
    private val operation: Operation

    /**
     * Construction has side effects: the earlier ack work is cancelled before the periodic job is
     * re-enqueued.
     */
    init {
        // Cancel the previous ack work (the app's other work, such as the log burner, stays)
        workManager.cancelAllWorkByTag(WORK_TAG)

        // Must run before the request is built, because the request reads sendInterval.
        validateSendInterval()

        workParams[ALLOWED_RUN_ATTEMPTS_KEY] = ALLOWED_RUN_ATTEMPTS
        data = Data.Builder()
            .putAll(workParams)
            .build()

        // Runs only while the battery is not low and a network is connected.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val periodicWork = periodicWorkRequest(constraints, sendInterval, schedulerInitialDelay, data)
        // REPLACE swaps any existing job named WORK_NAME for this new request.
        operation = workManager.enqueueUniquePeriodicWork(
            NotificationAckScheduler.Companion.WORK_NAME,
            ExistingPeriodicWorkPolicy.REPLACE,
            periodicWork
        )
    }

    /**
     * Validates the given sendInterval. If the |sendInterval| is less than 15, it will default the value to 15,
     * as it is the minimum allowed value.
     *
     */
    fun validateSendInterval() {
        // Values are minutes, so 5 becomes 15 while 30 is kept.
        if (sendInterval < DEFAULT_SEND_INTERVAL) {
            SumoLogger.logTrace(
                action = "notificationAckScheduler",
                detailMessage = "|SendInterval| cannot be less than $DEFAULT_SEND_INTERVAL. " +
                        "Ignoring |sendInterval| value of $sendInterval.")
            sendInterval = DEFAULT_SEND_INTERVAL
        }
        SumoLogger.logTrace(
            action = "notificationAckScheduler",
            detailMessage = "|SendInterval| set. sendInterval=$sendInterval")
    }

    companion object {

        @Volatile
        private var INSTANCE: NotificationAckScheduler? = null
        const val WORK_NAME = "BURN_ACKS"
        const val DEFAULT_SEND_INTERVAL: Long = 15
        const val DEFAULT_INITIAL_DELAY: Long = 15
        const val WORK_TAG = "BURN_ACKS"
        const val ALLOWED_RUN_ATTEMPTS = 3
        const val ALLOWED_RUN_ATTEMPTS_KEY = "ALLOWED_RUN_ATTEMPTS"
        const val FAILED_WORK_NAME = "FAILED_BURN_ACKS"
        /**
         * With LINEAR backoff a retried run waits 10 s, then 20 s, then 30 s, and so on.
         */
        const val BACK_OFF_DELAY = 10_000L

        fun periodicWorkRequest(
            constraints: Constraints, sendInterval: Long, schedulerInitialDelay: Long,
            data: Data
        ): PeriodicWorkRequest {
            // Both the interval and the initial delay are read as minutes.
            return PeriodicWorkRequest.Builder(NotificationAckWorker::class.java, sendInterval, TimeUnit.MINUTES)
                .setInitialDelay(schedulerInitialDelay, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, BACK_OFF_DELAY, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .addTag(WORK_TAG)
                .setInputData(data)
                .build()
        }

        fun getInstance(context: Context, ackSendInterval: Int, schedulerInitialDelay: Int): NotificationAckScheduler {
            // Checks once without the lock and again inside it, so concurrent first calls build
            // one scheduler; later calls return that scheduler and ignore their arguments.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildNotificationAckScheduler(context, ackSendInterval, schedulerInitialDelay).also {
                    INSTANCE = it
                }
            }
        }

        private fun buildNotificationAckScheduler(
            context: Context,
            ackSendInterval: Int,
            schedulerInitialDelay: Int
        ): NotificationAckScheduler {
            val workManagerInstance = WorkManager.getInstance(context)
            return NotificationAckScheduler(workManagerInstance, ackSendInterval.toLong(), schedulerInitialDelay.toLong())
        }

        fun cancelWorker(context: Context) {
            try {
                val workManagerInstance = WorkManager.getInstance(context)
                // future.get() blocks the calling thread until the work infos are loaded.
                val future = workManagerInstance.getWorkInfosForUniqueWork(WORK_NAME)
                for (md in future.get()) {
                    // Cancels while the work is enqueued, running or blocked; finished work is
                    // left as it is.
                    if (!md.state.isFinished) {
                        workManagerInstance.cancelUniqueWork(WORK_NAME)
                        // Clearing the cached instance lets the next getInstance build a scheduler
                        // again and re-enqueue the job.
                        INSTANCE = null
                        SumoLogger.logDebug("cancelAckScheduler", "Scheduler Cancelled Successfully")
                    }
                }
            } catch (exception: Exception) {
                // Every exception, including one thrown while waiting on the future, is logged and
                // not rethrown.
                SumoLogger.logDebugError("cancelAckScheduler", "Error occurred while cancelling Worker",
                    exception)
            }
        }
    }
}
