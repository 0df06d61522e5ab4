/*
 * Runs one pass of sending stored logs through a Burner, built from the URL in the input data. On
 * an early attempt it burns FAILED logs and then a normal batch; on later attempts it calls
 * retryBurn instead. Any exception goes to getErrorResult. That method asks WorkManager to retry
 * until the attempt limit is passed, then removes failed logs and reports failure.
 */
package com.miroro.amp.streamsplitterlogger

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.miroro.sumo.wood_pile.WoodPile

class WoodBurnerWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    private val workParamsMap: Map<String, Any> = workerParams.inputData.keyValueMap
    /**
     * Each value comes from the scheduler's Data, and a missing key falls back to the scheduler's
     * own constant.
     */
    private val batchSize: Int = workParamsMap.getOrDefault(
        WoodBurnerScheduler
            .DEFAULT_BATCH_SIZE_KEY,
        WoodBurnerScheduler.DEFAULT_BATCH_SIZE
    ) as Int
    private val allowedRunAttempts: Int = workParamsMap.getOrDefault(
        WoodBurnerScheduler.ALLOWED_RUN_ATTEMPTS_KEY,
        WoodBurnerScheduler.ALLOWED_RUN_ATTEMPTS
    ) as Int
        private var burner: Burner = BurnerFactory().createBurner(context,
            workParamsMap.getOrDefault(WoodBurnerScheduler.URL_KEY, "") as String)

    override suspend fun doWork(): Result {
        Log.d("WoodBurnerWorker", "Working")

        return try {
            val burntCount: Int
            // runAttemptCount starts at 0, so counts 0 and 1 take this branch and 2 onward take
            // retryBurn.
            if (this.runAttemptCount <= 1) {
                // first run: burn FAILED logs, then a regular batch
                burner.burn(batchSize, WoodPile.FAILED)
                // The count from the FAILED call above is discarded; only this second call's count
                // is reported as burntCount.
                burntCount = burner.burn(batchSize)
            } else {
                // retry run
                burntCount = burner.retryBurn(batchSize)
            }
            Result.success(Data.Builder().putInt("burntCount", burntCount).build())
        } catch (e: Exception) {
            getErrorResult(e)
        }
    }

    internal suspend fun getErrorResult(e: Exception): Result {
        // With the default limit of 3, attempts 0 through 3 return retry, and attempt 4 removes
        // failed logs and fails.
        return if (runAttemptCount <= allowedRunAttempts) {
            Log.e(
                "WoodBurnerWorker",
                "Failed to burn logs. Will retry. runAttemptCount=$runAttemptCount",
                e
            )
            Result.retry()
        } else {
            val failedLogsCount = burner.removeFailed()
            Log.e(
                "WoodBurnerWorker",
                "Removed failed logs. failedLogsCount=$failedLogsCount, runAttemptCount=$runAttemptCount",
                e
            )
            Result.failure(Data.Builder().putInt("failedLogsCount", failedLogsCount).build())
        }
    }
}
