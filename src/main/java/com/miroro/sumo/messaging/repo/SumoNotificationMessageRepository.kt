/*
 * Declares suspend persistence calls for notification messages, each returning a Result; get looks
 * up a Long for a given message.
 */
package com.miroro.sumo.messaging.repo

import com.miroro.sumo.messaging.models.SumoNotificationMessage

interface SumoNotificationMessageRepository {
    suspend fun add(sumoNotificationMessage: SumoNotificationMessage): Result<Unit>

    suspend fun get(sumoNotificationMessage: SumoNotificationMessage): Result<Long>

    suspend fun deleteAll(): Result<Unit>
}
