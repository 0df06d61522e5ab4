package com.miroro.sumo.messaging.repo

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.data.SumoNotificationCategoryDataSource

/**
 * Repository for notification category.
 */
internal class SumoNotificationCategoryRepositoryImpl(
    private var dataSource: SumoNotificationCategoryDataSource,
) : SumoNotificationCategoryRepository {

    /**
     * Returns true only when the write did not throw; an empty input list is still passed to the
     * data source.
     */
    override suspend fun add(sumoNotificationCategories: List<SumoNotificationCategory>): Result<Boolean> {
        // runCatching also catches CancellationException, so a cancelled caller gets a failed
        // Result here instead of the cancellation propagating.
        return runCatching {
            // The success line is logged before the write runs, so it appears even when the write
            // then throws and the failure warning follows it.
            SumoLogger.logSuccess(
                methodName = "registerSumoNotificationCategories",
                message = "Registered notification categories: $sumoNotificationCategories",
            )
            dataSource.putAllSumoNotificationCategory(sumoNotificationCategories)
            return@runCatching true
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                methodName = "registerSumoNotificationCategories",
                message = "Failed to save all notification categories",
                exception = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY_REGISTRATION,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun get(categoryName: String): Result<SumoNotificationCategory> {
        return runCatching {
            // A missing name is turned into a failure rather than a null value, and it is logged
            // through the same warning path as a storage error.
            dataSource.getSumoNotificationCategory(categoryName)
                ?: throw SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = "No notification category found by name: [$categoryName]",
                )
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                methodName = "getNotificationCategoryByName",
                message = "Failed to get notification category by name",
                exception = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun all(): Result<ArrayList<SumoNotificationCategory>> {
        return runCatching {
            // An empty store counts as a failure, so callers never receive an empty list as a
            // success.
            dataSource.allSumoNotificationCategories().ifEmpty {
                throw SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = "No notification categories found",
                )
            }
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                methodName = "getAllSumoNotificationCategories",
                message = "Failed to get all notification categories",
                exception = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun deleteAll(): Result<Unit> {
        return runCatching {
            // The Result carries the data source's own exception on failure; it is not rewrapped
            // as SumoSDKException.
            dataSource.deleteAll()
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                methodName = "deleteAllNotificationCategories",
                message = "Failed to delete all notification categories",
                exception = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    sourceError = SourceError.SHARED_PREFERENCE,
                    sdkError = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }
}
