/*
 * Wraps a notification-category data source in suspend calls that return a Result and log a
 * warning on failure. Each method runs its data-source call inside runCatching, so a thrown
 * exception becomes a failed Result instead of escaping to the caller. onFailure only logs and
 * then hands back the same Result. Callers therefore see the original exception, not the
 * SumoSDKException built for the log. get and all throw on a null or empty answer, so "nothing
 * stored" comes back as a failure too.
 */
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
     * runCatching catches every Throwable, including coroutine cancellation, so a cancelled call
     * also comes back as a failed Result here.
     */
    override suspend fun add(sumoNotificationCategories: List<SumoNotificationCategory>): Result<Boolean> {
        return runCatching {
            // The success line is written before the put runs, so it still appears when the put
            // then throws and the warning below follows it.
            SumoLogger.logSuccess(
                action = "registerSumoNotificationCategories",
                detailMessage = "Registered notification categories: $sumoNotificationCategories",
            )
            // The list goes to the data source as given, including when it is empty; the result
            // depends only on whether this call throws.
            dataSource.putAllSumoNotificationCategory(sumoNotificationCategories)
            // A failure yields a failed Result, never false, so a successful Result here always
            // holds true.
            return@runCatching true
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                action = "registerSumoNotificationCategories",
                detailMessage = "Failed to save all notification categories",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY_REGISTRATION,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun get(categoryName: String): Result<SumoNotificationCategory> {
        return runCatching {
            // A null answer is turned into a thrown exception, which runCatching catches. For the
            // name "promo", the Result fails with "No notification category found by name:
            // [promo]", and the warning logs a new exception that copies that message.
            dataSource.getSumoNotificationCategory(categoryName)
                ?: throw SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = "No notification category found by name: [$categoryName]",
                )
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                action = "getNotificationCategoryByName",
                detailMessage = "Failed to get notification category by name",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun all(): Result<List<SumoNotificationCategory>> {
        return runCatching {
            // ifEmpty throws on an empty list, so a successful Result from all never holds an
            // empty list.
            dataSource.allSumoNotificationCategories().ifEmpty {
                throw SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = "No notification categories found",
                )
            }
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                action = "getAllSumoNotificationCategories",
                detailMessage = "Failed to get all notification categories",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }

    override suspend fun deleteAll(): Result<Unit> {
        return runCatching {
            // The Result carries whatever the data source's deleteAll returns, typed here as Unit.
            dataSource.deleteAll()
        }.onFailure { throwable ->
            SumoLogger.logWarn(
                action = "deleteAllNotificationCategories",
                detailMessage = "Failed to delete all notification categories",
                err = SumoSDKException(
                    feature = SumoFeature.NOTIFICATION_CATEGORY,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = throwable.message ?: "Exception occurred and exception message is empty.",
                ),
            )
        }
    }
}
