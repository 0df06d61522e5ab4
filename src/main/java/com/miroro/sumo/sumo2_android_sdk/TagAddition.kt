/*
 * Validates a list of tags and then adds them to a user's profile for an app through the tags
 * repository, returning the repository's result inside a Result. Validation rejects an empty list
 * and stops at the first tag that is blank or contains a space character, returning a failure
 * directly without calling the repository or logging. Anything thrown by the repository is logged
 * with the user and tag list and returned as a failure, keeping SDK exceptions as they are and
 * wrapping others as add-tags errors.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.RegisterUserTagMutation
import com.miroro.sumo.registration_repository.repo.TagsRepository

class TagAddition(private val tagsRepository: TagsRepository) {

    suspend fun addTags(user: SumoUser, appUUId: String, tags: List<String>): Result<RegisterUserTagMutation.RegisterUserTag?> {
        return try {
            if (tags.isEmpty()) {
                return Result.failure(
                    SumoSDKException.sdkValidationException(
                        SumoFeature.ADD_TAGS,
                        "List of tags to add cannot be empty, tags=$tags"
                    )
                )
            }
            // Checks run in list order, so for ["vip", "gold member"] the second tag fails the
            // space check, while a tag made only of tabs fails the blank check instead.
            for (tag in tags) {
                if (tag.isBlank()) {
                    return Result.failure(
                        SumoSDKException.sdkValidationException(
                            SumoFeature.ADD_TAGS,
                            "Invalid tag. Tag cannot be empty. InvalidTag=$tag, tags=$tags"
                        )
                    )
                }
                if (tag.contains(" ")) {
                    return Result.failure(
                        SumoSDKException.sdkValidationException(
                            SumoFeature.ADD_TAGS,
                            "Invalid tag. Tag should not contain blank spaces. InvalidTag=$tag, tags=$tags"
                        )
                    )
                }
            }
            Result.success(tagsRepository.addTags(user, appUUId, tags))
        } catch (error: Throwable) {
            val sumoError: SumoSDKException =
                error as? SumoSDKException ?: SumoSDKException(SumoFeature.ADD_TAGS, cause = error)
            SumoLogger.logError(
                "addTags",
                sumoError.message ?: "Failed to add tags.",
                sumoError,
                linkedMapOf(
                    "registeredUser" to user.toString(),
                    "tags" to tags.toString()
                ))
            Result.failure(sumoError)
        }
    }
}
