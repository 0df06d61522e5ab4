/*
 * Moves logs from a WoodPile into a FirePit in fixed-size batches and records each batch's outcome
 * back in the pile. burn gathers every log with a given status from before the moment it starts.
 * It then sends each batch through sendLogs and marks it burnt or, on failure, moves it to a
 * failure status. retryBurn runs that pass for BURNING and then FAILED logs.
 */
package com.miroro.amp.streamsplitterlogger

import android.util.Log
import com.miroro.sumo.wood_pile.WoodPile
import java.time.ZonedDateTime
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Burner(
    val woodPile: WoodPile,
    val firePit: FirePit,
    var dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun retryBurn(batchSize: Int): Int {
        var burnt = burn(batchSize, WoodPile.BURNING)
        burnt += burn(batchSize, WoodPile.FAILED)
        return burnt
    }

    suspend fun burn(batchSize: Int, status: String = WoodPile.STACKED): Int = withContext(dispatcher) {
        var burntLogs = 0
        var failedLogs = 0

        val before = ZonedDateTime.now()
        // Failure escalates: a STACKED or BURNING log that fails becomes FAILED, while one already
        // FAILED that fails again becomes BURNT, so retryBurn stops picking it up.
        val failedStatus = if (status == WoodPile.STACKED || status == WoodPile.BURNING) WoodPile.FAILED else WoodPile.BURNT
        val logs = woodPile.gatherAllLogs(before, status)

        // With 25 logs and batchSize 10 the batches are 0..9, 10..19 and 20..24; batchSize must be
        // positive or step throws IllegalArgumentException, and an empty pile returns 0.
        for (i in logs.indices step batchSize) {
            val logsInBatch = logs.subList(i, min(i + batchSize, logs.size))
            if (sendLogs(logsInBatch)) {
                burntLogs += woodPile.burn(logsInBatch)
                Log.d(
                    "Burner",
                    "before=$before burntLogs=$burntLogs batchCount=$batchSize actualBatchSize=${logsInBatch.size}"
                )
            } else {
                failedLogs += woodPile.burn(logsInBatch, WoodPile.BURNING, failedStatus)
                Log.d(
                    "Failed Burner",
                    "before=$before burntLogs=$failedLogs actualBatchSize=${logsInBatch.size}"
                )
            }
        }

        if (failedLogs == 0) {
            Log.d("Burner", "No logs")
        } else {
            Log.d("Burner", "Failed $failedLogs logs")
        }

        burntLogs
    }

    private fun sendLogs(logsInBatch: List<com.miroro.sumo.wood_pile.Log>): Boolean {
        var sent = true
        // Only the first log's status is checked, and a BURNT batch counts as sent without
        // reaching firePit; burn never passes an empty batch.
        val logsStatus = logsInBatch[0].status
        if (logsStatus == WoodPile.BURNT) {
            sent = true
            Log.d("Burner", "These are ashes not logs. logsStatus=$logsStatus")
        } else {
            sent = false
            try {
                firePit.burn(logsInBatch)
                sent =  true
            } catch (e: Exception) {
                Log.e("Burner", "Failed to burn the logs.", e)
            }
        }

        return sent
    }

    suspend fun removeFailed() = woodPile.finishBurning()

}
