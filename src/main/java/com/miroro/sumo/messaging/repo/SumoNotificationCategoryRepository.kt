/*
 * Suspend-based store of SumoNotificationCategory values that can add a list, read all or one by
 * name, and delete all, reporting each outcome as a Kotlin Result.
 */
package com.miroro.sumo.messaging.repo

import com.miroro.sumo.common.models.SumoNotificationCategory

public interface SumoNotificationCategoryRepository {

    public suspend fun add(sumoNotificationCategories: List<SumoNotificationCategory>): Result<Boolean>

    public suspend fun all(): Result<List<SumoNotificationCategory>>

    public suspend fun get(categoryName: String): Result<SumoNotificationCategory>

    public suspend fun deleteAll(): Result<Unit>

}
