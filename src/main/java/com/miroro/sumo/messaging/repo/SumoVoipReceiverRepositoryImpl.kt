/*
 * Stores the VoIP receiver intent string through the injected data source and logs each caught
 * failure as a SumoSDKException. The suspend add and deleteAll wrap the data source call in
 * runCatching and return its Result. get is synchronous and turns a caught Exception into null. A
 * failure that is already a SumoSDKException is logged unchanged. Anything else is wrapped with
 * the VoIP receiver feature, the shared-preference source and the persistence error type.
 */
package com.miroro.sumo.messaging.repo

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.data.SumoVoipReceiverDataSource

class SumoVoipReceiverRepositoryImpl(
    private var dataSource: SumoVoipReceiverDataSource
) : SumoVoipReceiverRepository {
    override suspend fun add(broadcastReceiverIntent: String) =
        runCatching {
            dataSource.putVoipReceiverIntent(broadcastReceiverIntent)
            // The data source's return value is ignored, so success(true) only means the call did
            // not throw.
            true
        }.onFailure {
            @Suppress("ElvisOperator")
            val errorMsg: String = it.message ?: "Exception occurred and exception message is empty."
            val sumoSDKException = it as? SumoSDKException ?: SumoSDKException(
                feature = SumoFeature.VOIP_RECEIVER,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = "save intent operation failed: $errorMsg",
                cause = it
            )
            // The wrapped exception is only logged. The returned Result still carries the original
            // throwable.
            SumoLogger.logWarn("registerVoipReceiverIntentToSP", "Failed to save intent", sumoSDKException)
        }

    /**
     * A caught failure and a null value from the data source both reach the caller as null, so
     * callers cannot tell them apart.
     */
    override fun get() = try {
        dataSource.getVoipReceiverIntent()
    } catch (e: Exception) {
        @Suppress("ElvisOperator")
        val errorMsg: String = e.message ?: "Exception occurred and exception message is empty."
        val sumoSDKException = e as? SumoSDKException ?: SumoSDKException(
            feature = SumoFeature.VOIP_RECEIVER,
            source = SourceError.SHARED_PREFERENCE,
            errorType = SDKError.PERSISTENCE,
            message = "get intent operation failed: $errorMsg",
            cause = e
        )
        // Read failures are logged at debug-error level, while write and delete failures use warn.
        SumoLogger.logDebugError("getVoipReceiverIntentFromSP", "Failed to get intent", sumoSDKException)
        null
    }

    override suspend fun deleteAll(): Result<Unit> =
        runCatching {
            dataSource.clear()
        }.onFailure {
            @Suppress("ElvisOperator")
            val errorMsg: String = it.message ?: "Exception occurred and exception message is empty."
            val sumoSDKException = it as? SumoSDKException ?: SumoSDKException(
                feature = SumoFeature.VOIP_RECEIVER,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = "delete intent operation failed: $errorMsg",
                cause = it
            )
            SumoLogger.logWarn("deleteVoipReceiverIntentFromSP", "Failed to delete intent", sumoSDKException)
        }
}
