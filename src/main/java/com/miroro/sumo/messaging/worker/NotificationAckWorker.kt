/*
 * Posts acknowledgement events via AckEventProcessor as a WorkManager coroutine job, and chooses
 * retry or failure when posting throws. The retry limit comes from the job's input data, with
 * NotificationAckScheduler's value as the default. doWork sends the acks and returns the posted
 * count as output data. Any exception goes to getErrorResult, which returns retry until the limit
 * is passed, then removes the failed events and returns failure with their count.
 */
package com.miroro.sumo.messaging.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.processors.AckEventProcessor

internal class NotificationAckWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val workParamsMap = workerParams.inputData.keyValueMap
    /**
     * Read once at construction; the stored value must be an Int, since the cast in
     * getWorkerRunAttempts throws otherwise.
     */
    private val allowedRunAttempts = getWorkerRunAttempts(workParamsMap)
    var ackEventManager = AckEventProcessor.getInstance(context)
    
    companion object{
        private const val WORKER_TAG = "notificationAckWorker"

        private fun getWorkerRunAttempts(workParamsMap: Map<String, Any>) =
            workParamsMap.getOrDefault(NotificationAckScheduler.ALLOWED_RUN_ATTEMPTS_KEY, NotificationAckScheduler.ALLOWED_RUN_ATTEMPTS) as Int
    }
    
    override suspend fun doWork(): Result {
        val ackPostedCount: Int
        
        try {
            // The first attempt also posts pending acks; retries only resend the failed ones.
            if (runAttemptCount <= 1) {
                SumoLogger.logTrace(WORKER_TAG, "processing all acks")
                ackPostedCount = ackEventManager.processFailedAck() + ackEventManager.processPendingAck()
            } else {
                ackPostedCount = ackEventManager.processFailedAck()
            }
            
            if (ackPostedCount >= 1) {
                SumoLogger.logDebug(WORKER_TAG,"Processed pending ack event count: $ackPostedCount")
            }
            
            return Result.success(Data.Builder().putInt("ackPostedCount", ackPostedCount).build())
        } catch (exp: Exception) {
            return getErrorResult(exp)
        }
    }
    
    private suspend fun getErrorResult(exp: Exception): Result {
        // With a limit of 3, runs counted 0 through 3 return retry, and the run counted 4 removes
        // the failed events instead.
        if (runAttemptCount <= allowedRunAttempts) {
            SumoLogger.logDebugError(
                WORKER_TAG,
                "Failed to burn ack events. Will retry. runAttemptCount=$runAttemptCount",
                exp
            )
            return Result.retry()
        } else {
            val removedCount = ackEventManager.removeFailed()
            SumoLogger.logWarn(
                WORKER_TAG,
                "Failed to remove FAILED ackEvents. failedAckCount=$removedCount, runAttemptCount=$runAttemptCount",
                exp
            )
            return Result.failure(Data.Builder().putInt("failedAckCount", removedCount).build())
        }
    }
}
