/*
 * Fetches the tags for a user and app identifier from the tags repository, returning them as a
 * Result so callers get failures as values instead of exceptions, and logs every outcome together
 * with the user's string form.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.registration_repository.repo.TagsRepository

class TagRetrieval(
    private val tagsRepository: TagsRepository
) {

    suspend fun getTags(
        user: SumoUser,
        appUUID: String
    ): Result<List<String>> = kotlin.runCatching {
        // Success logging runs inside runCatching, so an exception thrown by logSuccess also turns
        // the result into a failure, which onFailure then logs through logError.
        tagsRepository.getTags(user, appUUID).also { logSuccess(it, user) }
    }.onFailure { logError(it, user) }

    private fun logError(
        throwable: Throwable,
        registeredUser: SumoUser
    ) {
        SumoLogger.logError(
            action = "getTags",
            detailMessage = "Failed to get tags",
            err = throwable,
            detailsMap = linkedMapOf(
                Pair("registeredUser", registeredUser.toString())
            )
        )
    }

    private fun logSuccess(
        tags: List<String>,
        registeredUser: SumoUser
    ) {
        SumoLogger.logSuccess(
            action = "getTags",
            detailMessage = "Successfully retrieved tags.",
            detailsMap = linkedMapOf(
                Pair(
                    "registeredUser", registeredUser.toString()
                ), Pair("tags", tags.toString())
            )
        )
    }
}
