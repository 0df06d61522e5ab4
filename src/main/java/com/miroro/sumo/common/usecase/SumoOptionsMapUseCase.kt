/*
 * Runs each options-map operation of the data source inside runCatching and returns the Result,
 * logging any failure along the way. add turns failures into SumoSDKException and logs a warning,
 * while get and deleteAll log a debug error and return the original failure. One shared instance
 * is built lazily from the first Context given to getInstance.
 */
package com.miroro.sumo.common.usecase

import android.content.Context
import com.miroro.sumo.common.data.SumoOptionsMapDataSource
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import java.util.HashMap

class SumoOptionsMapUseCase(private val dataSource: SumoOptionsMapDataSource) {
    companion object {
        @Volatile
        private var INSTANCE: SumoOptionsMapUseCase? = null

        /**
         * The volatile field is read without the lock and then checked again inside it, so two
         * racing threads build only one instance; later calls ignore their context.
         */
        fun getInstance(context: Context): SumoOptionsMapUseCase =
            INSTANCE ?: synchronized(this) {
                INSTANCE
                    ?: buildSumoOptionsMapUseCase(
                        context
                    ).also { INSTANCE = it }
            }

        private fun buildSumoOptionsMapUseCase(context: Context): SumoOptionsMapUseCase =
            SumoOptionsMapUseCase(SumoOptionsMapDataSource.getInstance(context))
    }

    suspend fun add(sumoOptionsMapData: HashMap<String, Any>): Result<Unit> =
        kotlin.runCatching {
            dataSource.putSumoOptionsMap(sumoOptionsMapData)
        }.onFailure {
            // A null or empty message falls back to fixed text, so a bare exception still gives a
            // readable log line and exception message.
            val errorMessage = it.message.takeUnless { msg -> msg.isNullOrEmpty() }
                ?: "Exception occurred and exception message is empty."
            // An existing SumoSDKException passes through unchanged; anything else is wrapped
            // under SumoFeature.ACK with the original as its cause.
            val sumoSdkException =
                if (it is SumoSDKException) it else SumoSDKException(
                    SumoFeature.ACK,
                    message = errorMessage,
                    throwable = it
                )
            SumoLogger.logWarn(
                "putSumoOptionsMapData",
                "Failed to save sumoOptionsMapData: $errorMessage",
                it
            )
            // onFailure is inline, so this return leaves add itself and replaces the original
            // failure with the wrapped one.
            return Result.failure(sumoSdkException)
        }

    suspend fun get() =
        kotlin.runCatching {
            dataSource.getSumoOptionsMapData()
        }.onFailure {
            if (it.message.isNullOrEmpty()) {
                SumoLogger.logDebugError(
                    "getSumoOptionsMapData",
                    "Failed to get sumoOptionsMapData, Exception occurred. Exception message is null."
                )
            } else {
                SumoLogger.logDebugError(
                    "getSumoOptionsMapData",
                    "Failed to get sumoOptionsMapData, ${it.message}"
                )
            }
        }

    suspend fun deleteAll() =
        kotlin.runCatching {
            dataSource.deleteAll()
        }.onFailure {
            // Only a failure with a non-empty message gets its throwable attached to the log.
            if (it.message.isNullOrEmpty()) {
                SumoLogger.logDebugError("deleteSumoOptionsMapData", "Failed to delete SumoOptionsMapData, with no error msg")
            } else {
                it.run { SumoLogger.logDebugError("deleteSumoOptionsMapData", "Failed to delete SumoOptionsMapData", it) }
            }
        }
}
