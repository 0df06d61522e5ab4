/*
 * Validates a list of tags and then removes them from a user's profile for an app through the tags
 * repository, returning the repository's result inside a Result. The rules match tag addition: an
 * empty list fails, then the first blank tag or tag containing a space character fails. Unlike
 * addition, these failures are thrown and land in the catch block, so they are logged with the
 * user and tag list just as repository errors are, and non-SDK throwables are wrapped as
 * remove-tag errors. A success is logged before it is returned.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.DeleteUserTagMutation
import com.miroro.sumo.registration_repository.repo.TagsRepository

class TagRemoval(private val tagsRepository: TagsRepository) {

    suspend fun removeTags(user: SumoUser, appUUID: String, tags: List<String>): Result<DeleteUserTagMutation.DeleteUserTag?> {
        return try {
            if (tags.isEmpty()) {
                throw SumoSDKException.sdkValidationException(
                    SumoFeature.REMOVE_TAG,
                    "List of tags to remove cannot be empty, tags=$tags."
                )
            }
            for (tag in tags) {
                if (tag.isBlank()) {
                    throw SumoSDKException.sdkValidationException(
                        SumoFeature.REMOVE_TAG,
                        "Invalid tag. Tag cannot be empty. InvalidTag=$tag, tags=$tags."
                    )
                }
                if (tag.contains(" ")) {
                    throw SumoSDKException.sdkValidationException(
                        SumoFeature.REMOVE_TAG,
                        "Invalid tag. Tag should not contain blank spaces. InvalidTag=$tag, tags=$tags."
                    )
                }
            }

            // Success is logged only after this call returns; if it throws, control goes straight
            // to the catch and no success is logged.
            val result: DeleteUserTagMutation.DeleteUserTag? = tagsRepository.removeTags(user, appUUID, tags)

            SumoLogger.logSuccess(
                "removeTag",
                "Successfully removed tags.",
                linkedMapOf(
                    "registeredUser" to user.toString(),
                    "tags" to tags.toString()
                )
            )

            Result.success(result)
        } catch (error: Throwable) {
            val sumoError =
                error as? SumoSDKException ?: SumoSDKException(SumoFeature.REMOVE_TAG, cause = error)

            SumoLogger.logError(
                "removeTags",
                sumoError.message ?: "Failed to remove tags.",
                sumoError,
                linkedMapOf(
                    "registeredUser" to user.toString(),
                    "tags" to tags.toString()
                )
            )
            Result.failure(sumoError)
        }
    }
}
