package com.miroro.sumo.messaging.data

import android.content.Context
import com.miroro.sumo.common.data.SharedPreferencesSource
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class stores the timestamps of the received pushes
 *
 * @param context Context
 * @param dispatcher Coroutine dispatcher
 */
class SumoNotificationMessageDataSource(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,

    ) {
    private val SUMO_NOTIFICATION_MESSAGE_DATA_SOURCE = "com.miroro.sumo.SUMO_NOTIFICATION_MESSAGE"
    private var sharedPreferencesSource: SharedPreferencesSource = SharedPreferencesSource(context.getSharedPreferences(SUMO_NOTIFICATION_MESSAGE_DATA_SOURCE, Context.MODE_PRIVATE))


    /**
     * 'putSumoNotificationMessage' Stores the current time for the push in shared preference
     * @param sumoNotificationMessage: SumoNotificationMessage which needs to be stored on disk
     */
    suspend fun putSumoNotificationMessage(sumoNotificationMessage: SumoNotificationMessage) {
        // A repeat of the same message overwrites its stored time with the newer one, because the
        // key comes only from messageAskey().
        return withContext(dispatcher) {
            sharedPreferencesSource.putObject(
                sumoNotificationMessage.messageAskey(),
                System.currentTimeMillis()
            )
        }
    }

    /**
     * 'getMsgTimeStamp' Returns the stored timestamp of the push, or 0 if it is absent or the stored data has expired
     * @param sumoNotificationMessage: SumoNotificationMessage to look up in shared preferences
     */
    suspend fun getMsgTimeStamp(sumoNotificationMessage: SumoNotificationMessage): Long {
        return withContext(dispatcher) {
            var timestamp = 0L
            val earliestTimeStamp = getEarliestTimestamps()
            // 300000 ms is 5 minutes. If even the newest stored time is older than that, the whole
            // store is cleared and 0 is returned. An empty store yields 0 here, so it also takes
            // this branch.
            if(earliestTimeStamp  < (System.currentTimeMillis() - 300000)){ //for 5-min expiry of data
                deleteAll()
            }else{
                // A missing key falls back to 0, the same value the expiry path returns.
                timestamp = sharedPreferencesSource.getObject(
                    sumoNotificationMessage.messageAskey(),
                    Long::class.javaPrimitiveType!!
                ) ?: 0
            }
            return@withContext timestamp
        }
    }

    /**
     * 'getEarliestTimestamps' Retrieves latest timestamp of the pushes
     */
    private suspend fun getEarliestTimestamps(): Long = withContext(dispatcher){
        // Despite the function name, this returns the largest stored value, or 0 when nothing is
        // stored.
        var latestEpoch = 0L
        if (sharedPreferencesSource.getAll().values.isNotEmpty()) {
                // Every stored value is read as a String and parsed with toLong(). A value that
                // does not parse throws here.
                val timestamps = ArrayList(sharedPreferencesSource.getAll().values as Collection<String>).map { it.toLong() }
                val latestEpochOrNull = timestamps.maxOrNull()
                if(latestEpochOrNull != null){
                    latestEpoch = latestEpochOrNull
                }
            }
        return@withContext latestEpoch
    }

    /**
     * 'deleteAll' deletes all the pushes from shared preference
     */
    suspend fun deleteAll() {
        return withContext(dispatcher) {
            // Clears every push timestamp, because this preferences file holds only those entries.
            sharedPreferencesSource.clear()
        }
    }

}
