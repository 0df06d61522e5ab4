/*
 * Stores one string, held under a fixed key in its own private SharedPreferences file, and reads
 * it back. Every failure is rethrown as a SumoSDKException tagged with the VOIP receiver feature
 * and a persistence error. Writes and clears switch to the injected dispatcher, while reads run on
 * the caller's thread.
 */
package com.miroro.sumo.messaging.data

import android.content.Context

import com.miroro.sumo.common.data.SharedPreferencesSource
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SumoVoipReceiverDataSource constructor(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Name of the SharedPreferences file, opened with MODE_PRIVATE so that only this app can read
     * it.
     */
    private val SUMO_VOIP_BROADCAST_RECEIVER_DATA_SOURCE = "com.miroro.sumo.SUMO_VOIP_BROADCAST_RECEIVER"
    private val SUMO_VOIP_BROADCAST_RECEIVER_KEY = "SUMO_VOIP_BROADCAST_RECEIVER_INTENT"
    /**
     * The wrapper is built from the Context when the object is constructed, so every method works
     * on the same file.
     */
    private var sharedPreferencesSource = SharedPreferencesSource.getInstance(
        context.getSharedPreferences(SUMO_VOIP_BROADCAST_RECEIVER_DATA_SOURCE, Context.MODE_PRIVATE)
    )

    suspend fun putVoipReceiverIntent(callInBroadcastReceiverIntent: String) {
        // The write runs on the dispatcher, which is Dispatchers.IO unless the caller passes
        // another one, so disk work stays off the caller's thread.
        withContext(dispatcher) {
            try {
                sharedPreferencesSource.putObject(SUMO_VOIP_BROADCAST_RECEIVER_KEY, callInBroadcastReceiverIntent)
            } catch (e: Exception) {
                // The error message includes the string that was passed in, so a failed write
                // shows exactly what was being stored.
                throw SumoSDKException(SumoFeature.VOIP_RECEIVER, SourceError.SHARED_PREFERENCE, SDKError.PERSISTENCE, "failed to put VoipReceiverIntent: $callInBroadcastReceiverIntent", e)
            }

        }
    }

    /**
     * The read is not a suspend function and does not switch dispatchers, so it runs on whatever
     * thread calls it.
     */
    fun getVoipReceiverIntent(): String? {
        return try {
            sharedPreferencesSource.getObject(
                SUMO_VOIP_BROADCAST_RECEIVER_KEY,
                String::class.java
            ) as String?
        } catch (e: Exception) {
            throw SumoSDKException(SumoFeature.VOIP_RECEIVER, SourceError.SHARED_PREFERENCE, SDKError.PERSISTENCE, "failed to get VoipReceiverIntent", e)
        }
    }

    /**
     * Clears the whole preferences file, not just the one key, and returns whatever the clear call
     * returns.
     */
    suspend fun clear() = withContext(dispatcher) {
        try {
            sharedPreferencesSource.clear()
        } catch (e: Exception) {
            throw SumoSDKException(SumoFeature.VOIP_RECEIVER, SourceError.SHARED_PREFERENCE, SDKError.PERSISTENCE, "failed to delete VoipReceiverIntent", e)
        }
    }
}
