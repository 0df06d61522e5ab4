package com.miroro.sumo.messaging.service

import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.repo.SumoNotificationMessageRepository
import kotlinx.coroutines.runBlocking

/**
 * Use case for managing notification messages and checking for duplicates.
 *
 * @property sumoNotificationMessageRepository Repository for notification message operations.
 */
class SumoNotificationMessageUseCase(
    private val sumoNotificationMessageRepository: SumoNotificationMessageRepository
) {

    /**
     * Checks if a notification message has already been stored, then stores it.
     *
     * @param sumoNotificationMessage The notification message to check.
     * @return `Result.success(true)` if the message is a duplicate, `Result.success(false)` otherwise.
     */
    fun isMessageDuplicate(sumoNotificationMessage: SumoNotificationMessage): Result<Boolean> {
        // runBlocking blocks the calling thread until both repository calls finish, so this must
        // not be called on a thread that cannot wait.
        return runBlocking {
            // A failed lookup counts as not a duplicate, and the message is still stored below;
            // the result is never a failure.
            val isMessageDuplicate = sumoNotificationMessageRepository.get(sumoNotificationMessage)
                .getOrNull()?.let { it > 0 } ?: false
            sumoNotificationMessageRepository.add(sumoNotificationMessage)
            Result.success(isMessageDuplicate)
        }
    }
}
