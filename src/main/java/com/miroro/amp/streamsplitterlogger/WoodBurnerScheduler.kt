/*
 * Builds and enqueues the single periodic WorkManager job that runs WoodBurnerWorker, all inside
 * the constructor. The init block first clamps the requested interval and batch size. It then
 * packs batch size, attempt limit and URL into input Data, which the worker reads back by the
 * companion keys. The job runs only on a connected network while the battery is not low. It is
 * enqueued under a unique name with KEEP, so an already queued job of that name stays and the new
 * request is dropped. getOperation exposes the enqueue result for callers that want to wait on it.
 */
package com.miroro.amp.streamsplitterlogger

import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WoodBurnerScheduler(workManager: WorkManager, url: String, sendInterval: Long = DEFAULT_SEND_INTERVAL, batchSize: Int = DEFAULT_BATCH_SIZE) {

    /**
     * Public and mutable, but read only while init builds the request, so assigning either
     * property later changes nothing already enqueued.
     */
    var sendInterval: Long = DEFAULT_SEND_INTERVAL
    var batchSize: Int = DEFAULT_BATCH_SIZE
    private val workParams = HashMap<String, Any>()
    private val data: Data
    private val operation: Operation

    init {
        this.sendInterval = sendInterval
        this.batchSize = batchSize

        // Validation has to run before the values go into workParams, because the worker receives
        // the clamped values, not the raw arguments.
        validateSendInterval()
        validateBatchSize()

        workParams[DEFAULT_BATCH_SIZE_KEY] = this.batchSize
        workParams[ALLOWED_RUN_ATTEMPTS_KEY] = ALLOWED_RUN_ATTEMPTS
        workParams[URL_KEY] = url

        // Data accepts only its supported value types, so every entry put into workParams must be
        // one of them: here an Int, an Int and a String.
        data = Data.Builder()
            .putAll(workParams)
            .build()

        // only run when the battery is not low and a network connection is available
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // periodic run with linear backoff on retry
        val burnLogs = PeriodicWorkRequest.Builder(
            WoodBurnerWorker::class.java, this.sendInterval,
            TimeUnit.MINUTES
        )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                BACK_OFF_DELAY,
                TimeUnit.MILLISECONDS
            )
            .setConstraints(constraints)
            .addTag(WORK_TAG)
            .setInputData(data)
            .build()

        // because workManager queues work, we only enqueue if not queued
        this.operation = workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, burnLogs)
    }

    fun getOperation(): Operation {
        return operation
    }

    private fun validateBatchSize() {
        // Only 1 to DEFAULT_BATCH_SIZE is accepted; for example 0 or 80 both become 50, while 30
        // is kept.
        if (1 > this.batchSize || DEFAULT_BATCH_SIZE < this.batchSize) {
            Log.d(
                "WoodBurnerScheduler", "|BatchSize| cannot be more than " + DEFAULT_BATCH_SIZE + ". " +
                        "Ignoring |batchSize| value of " + this.batchSize
            )
            this.batchSize = DEFAULT_BATCH_SIZE
        }
        Log.d("WoodBurnerScheduler", "|BatchSize| set. " + "batchSize=" + this.batchSize)
    }

    private fun validateSendInterval() {
        // The value is in minutes, since the request uses TimeUnit.MINUTES; 10 becomes 15 and 60
        // stays 60, and 15 matches WorkManager's minimum periodic interval.
        if (this.sendInterval < DEFAULT_SEND_INTERVAL) {
            Log.d(
                "WoodBurnerScheduler", "|SendInterval| cannot be less than " + DEFAULT_SEND_INTERVAL + ". " +
                        "Ignoring |sendInterval| value of " + this.sendInterval + "."
            )
            this.sendInterval = DEFAULT_SEND_INTERVAL
        }
        Log.d("WoodBurnerScheduler", "|SendInterval| set. " + "sendInterval=" + this.sendInterval)
    }

    companion object {
        /**
         * In milliseconds, and with LINEAR backoff each retry waits one more step of this delay:
         * 10 s, then 20 s, then 30 s.
         */
        const val BACK_OFF_DELAY = 10000L
        const val WORK_NAME = "BURN_LOGS"
        const val WORK_TAG = WORK_NAME // only one, so same

        /**
         * WoodBurnerWorker compares its run attempt count against this to choose between retrying
         * and giving up.
         */
        const val ALLOWED_RUN_ATTEMPTS = 3

        const val ALLOWED_RUN_ATTEMPTS_KEY = "ALLOWED_RUN_ATTEMPTS"
        const val DEFAULT_SEND_INTERVAL: Long = 15

        const val URL_KEY = "URL"
        const val DEFAULT_BATCH_SIZE_KEY = "DEFAULT_BATCH_SIZE"
        const val DEFAULT_BATCH_SIZE: Int = 50
    }
}
