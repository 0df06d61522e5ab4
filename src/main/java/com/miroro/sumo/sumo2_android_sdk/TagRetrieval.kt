package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.registration_repository.repo.TagsRepository

internal class TagRetrieval(
    private val tagsRepository: TagsRepository
) {

    /**
     * Never throws for a repository failure: the error is logged and returned inside the Result,
     * so callers must check it.
     */
    suspend fun getTags(
        user: SumoUser,
        appUUID: String
    ): Result<List<String>> = kotlin.runCatching {
        // Success is logged only after the repository returns, and the tags list itself is written
        // into the log map.
        tagsRepository.getTags(user, appUUID).also { logSuccess(it, user) }
    }.onFailure { logError(it, user) }

    private fun logError(
        throwable: Throwable,
        registeredUser: SumoUser
    ) {
        SumoLogger.logError(
            logType = "getTags",
            message = "Failed to get tags",
            t = throwable,
            map = linkedMapOf(
                Pair("registeredUser", registeredUser.toString())
            )
        )
    }

    private fun logSuccess(
        tags: List<String>,
        registeredUser: SumoUser
    ) {
        SumoLogger.logSuccess(
            logType = "getTags",
            message = "Successfully retrieved tags.",
            map = linkedMapOf(
                Pair(
                    "registeredUser", registeredUser.toString()
                ), Pair("tags", tags.toString())
            )
        )
    }
}
