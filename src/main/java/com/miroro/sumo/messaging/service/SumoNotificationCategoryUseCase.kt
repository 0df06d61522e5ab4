/*
 * Wraps the notification category repository so that callers receive failures as Result.failure
 * holding a SumoSDKException, with debug logging. get passes a successful repository Result
 * through unchanged. registerNotificationCategories replaces the stored set by deleting every
 * category before adding the new list. A failed delete stops registration before anything is
 * added.
 */
package com.miroro.sumo.messaging.service

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationCategory
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepository

class SumoNotificationCategoryUseCase(
    private val sumoNotificationCategoryRepository: SumoNotificationCategoryRepository
) {
    suspend fun get(category: String): Result<SumoNotificationCategory> = try {
        val result = sumoNotificationCategoryRepository.get(category)
        if (result.isFailure) {
            result.exceptionOrNull().let {
                throw it.sdkException(
                    msg = "Failed to fetched notification category",
                    feature = SumoFeature.NOTIFICATION_CATEGORY
                )
            }
        }
        SumoLogger.logDebug("getNotificationCategory", "Successfully fetched notification category")
        result
    } catch (e: SumoSDKException) {
        SumoLogger.logDebugError("getNotificationCategory","Failed to fetched notification category", e)
        Result.failure(e)
    }

    suspend fun registerNotificationCategories(
        categories: List<SumoNotificationCategory>
    ): Result<Boolean> = try {
        val result = sumoNotificationCategoryRepository.deleteAll()
        if (result.isFailure) {
            result.exceptionOrNull().let {
                throw it.sdkException(
                    msg = "Failed to delete all notification categories",
                    feature = SumoFeature.NOTIFICATION_CATEGORY_REGISTRATION
                )
            }
        }
        SumoLogger.logDebug("deleteAllNotificationCategories", "Successfully deleted all previous notification categories")

        // With an empty list the earlier delete still runs, so existing categories are cleared and
        // success(false) is returned.
        if (categories.isNotEmpty()) {
            // The add Result is returned as is, without the conversion or logging applied to
            // delete failures.
            sumoNotificationCategoryRepository.add(categories)
        } else {
            SumoLogger.logDebug("registerNotificationCategories", "No notification categories to register")
            Result.success(false)
        }
    } catch (e: SumoSDKException) {
        SumoLogger.logDebugError("registerNotificationCategories", "Failed to save notification categories", e)
        Result.failure(e)
    }

    /**
     * A null throwable gets a new exception with msg and feature. An existing SumoSDKException
     * passes through unchanged. Any other throwable is wrapped with NOTIFICATION_CATEGORY and the
     * persistence type, ignoring msg and feature. For example, an IOException from deleteAll is
     * therefore not tagged NOTIFICATION_CATEGORY_REGISTRATION.
     */
    private fun Throwable?.sdkException(msg: String, feature: SumoFeature): SumoSDKException = when {
        (this == null) -> SumoSDKException(feature, errorType = SDKError.PERSISTENCE, message = msg)
        (this is SumoSDKException) -> this
        else -> SumoSDKException(SumoFeature.NOTIFICATION_CATEGORY, errorType = SDKError.PERSISTENCE, cause = this)
    }
}
