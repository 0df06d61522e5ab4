/*
 * Forwards notification-message persistence to a data source and reshapes failures. Each method
 * runs its call in runCatching and returns a successful Result unchanged. On failure it wraps the
 * throwable in a SumoSDKException that keeps it as the cause, logs that exception at debug-error
 * level and returns a new failed Result holding it. As a result, any failure from these methods
 * carries a SumoSDKException rather than the data source's own exception.
 */
package com.miroro.sumo.messaging.repo

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.data.SumoNotificationMessageDataSource
import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * Repository for notification message.
 */
internal class SumoNotificationMessageRepositoryImpl(private var dataSource: SumoNotificationMessageDataSource) :
    SumoNotificationMessageRepository {

    /**
     * Save the notification in SP
     */
    override suspend fun add(sumoNotificationMessage: SumoNotificationMessage): Result<Unit> {
        return runCatching {
            // Whatever this call returns, a successful Result is returned from add as is by the
            // elvis below.
            dataSource.putSumoNotificationMessage(sumoNotificationMessage = sumoNotificationMessage)
        }.let { result ->
            val throwable = result.exceptionOrNull() ?: return result
            // This line is reached only on failure, because the elvis above returns the successful
            // Result directly from add; passing the throwable as cause keeps its stack trace
            // inside the wrapper.
            val exception = SumoSDKException(
                feature = SumoFeature.NOTIFICATION,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = throwable.message ?: "Exception occurred and exception message is empty.",
                cause = throwable
            )
            SumoLogger.logDebugError(
                action = "putSumoNotificationInSP",
                detailMessage = "Failed to save notification",
                err = exception,
            )
            // The wrapper replaces the original throwable, so the caller gets the SumoSDKException
            // with the cause attached.
            Result.failure(exception)
        }
    }

    /**
     * Get notification timestamp from SP using msgAsKey
     */
    override suspend fun get(sumoNotificationMessage: SumoNotificationMessage): Result<Long> {
        return runCatching {
            // Any Long the data source returns comes back as success; only a thrown exception
            // turns into a failure here.
            dataSource.getMsgTimeStamp(sumoNotificationMessage = sumoNotificationMessage)
        }.let { result ->
            val throwable = result.exceptionOrNull() ?: return result
            // This wrapping matches add: the original throwable's message is copied, or a fixed
            // text is used when that message is null.
            val exception = SumoSDKException(
                feature = SumoFeature.NOTIFICATION,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = throwable.message ?: "Exception occurred and exception message is empty.",
                cause = throwable
            )
            SumoLogger.logDebugError(
                action = "getNotificationFromSP",
                detailMessage = "Failed to get notification timestamp by messageAsKey",
                err = exception,
            )
            Result.failure(exception)
        }
    }

    /**
     * clear All notification from SP
     */
    override suspend fun deleteAll(): Result<Unit> {
        return runCatching {
            // A failure here is wrapped, logged and returned exactly as in add and get, under the
            // action name clearAllNotificationInSP.
            dataSource.deleteAll()
        }.let { result ->
            val throwable = result.exceptionOrNull() ?: return result
            val exception = SumoSDKException(
                feature = SumoFeature.NOTIFICATION,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = throwable.message ?: "Exception occurred and exception message is empty.",
                cause = throwable
            )
            SumoLogger.logDebugError(
                action = "clearAllNotificationInSP",
                detailMessage = "Failed to delete all notification",
                err = exception,
            )
            Result.failure(exception)
        }
    }
}
