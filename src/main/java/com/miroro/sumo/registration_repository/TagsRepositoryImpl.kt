/*
 * Adds, removes and reads a user's tags for one app through the profile service, with each call
 * running on the injected dispatcher. addTags and removeTags turn tag strings into TagInput
 * objects, send them, and reject responses whose code falls outside 200..205, while getTags
 * returns the service result without a code check. In all three, a SumoSDKException escapes
 * unchanged and any other exception is wrapped in one tagged with that method's feature: ADD_TAGS,
 * REMOVE_TAG or GET_TAGS.
 */
package com.miroro.sumo.registration_repository

import com.apollographql.apollo.api.Input
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.type.TagInput
import com.miroro.sumo.profile_service.type.UserTagInput
import com.miroro.sumo.registration_repository.repo.TagsRepository
import com.miroro.sumo.registration_repository.utils.InputUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Implementation of [TagsRepository]
 *
 * @property profileService service used for mutation
 * @property dispatcher optional dispatcher for repo execution, defaults to [Dispatchers.IO]
 * @see TagsRepository
 */
internal class TagsRepositoryImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : TagsRepository, InputUtils() {

    /**
     * Sends the app UUID, the profile input from the inherited createProfileInput and the tag list
     * as separate arguments, and returns the service response on success.
     */
    override suspend fun addTags(
        user: SumoUser,
        appUUID: String,
        tags: List<String>
    ) = runCatching {
        withContext(dispatcher) {
            profileService.addTags(
                appUUID,
                createProfileInput(user),
                createInputTags(tags)
            ).also {
                // Codes 200 to 205 inclusive pass; any other code, such as 400, becomes a BACKEND
                // error with the response code and the message, or a default text if the message
                // is empty.
                if (it.code !in 200..205) {
                    throw SumoSDKException(
                        SumoFeature.ADD_TAGS,
                        SourceError.BACKEND,
                        it.code,
                        it.message.ifEmpty { "Failed to process addTags request" }
                    )
                }
            }
        }
    }.getOrElse { cause ->
        when (cause) {
            is SumoSDKException -> throw cause
            else -> throw SumoSDKException(SumoFeature.ADD_TAGS, cause)
        }
    }

    override suspend fun removeTags(
        user: SumoUser,
        appUUID: String,
        tags: List<String>
    ) = runCatching {
        withContext(dispatcher) {
            // Unlike addTags, removal packs the user fields, the app UUID and the tags into one
            // UserTagInput.
            profileService.removeTags(
                createUserTagInput(
                    user,
                    appUUID,
                    createInputTags(tags)
                )
            ).also {
                if (it.code !in 200..205) {
                    throw SumoSDKException(
                        SumoFeature.REMOVE_TAG,
                        SourceError.BACKEND,
                        it.code,
                        it.message.ifEmpty { "Failed to process removeTags request" }
                    )
                }
            }
        }
    }.getOrElse { cause ->
        when (cause) {
            is SumoSDKException -> throw cause
            else -> throw SumoSDKException(SumoFeature.REMOVE_TAG, cause)
        }
    }

    /**
     * No response-code check is made here; whatever the service returns is passed back unchanged.
     */
    override suspend fun getTags(user: SumoUser, appUUID: String) =
        runCatching {
            withContext(dispatcher) {
                profileService.getTags(
                    createProfileInput(user),
                    appUUID
                )
            }
        }.getOrElse { cause ->
            when (cause) {
                is SumoSDKException -> throw cause
                else -> throw SumoSDKException(SumoFeature.GET_TAGS, cause)
            }
        }

    /**
     * Produces one TagInput per string in the same order; an empty list yields an empty list, and
     * duplicates are kept.
     */
    private fun createInputTags(tags: List<String>) = tags.map { TagInput(it) }

    /**
     * Site number and tags are wrapped with Input.optional, while the country code, the domain's
     * name and the user ID are passed directly.
     */
    private fun createUserTagInput(
        user: SumoUser,
        appId: String,
        tags: List<TagInput>
    ) = UserTagInput(
        Input.optional(user.siteNumber),
        user.countryCode,
        user.domain.name,
        user.userId,
        appId,
        Input.optional(tags)
    )
}
