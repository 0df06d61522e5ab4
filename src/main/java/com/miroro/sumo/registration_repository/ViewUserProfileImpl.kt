/*
 * Fetches a user's profile for an app UUID from ProfileService on the injected dispatcher, using
 * the profile input built by the inherited InputUtils helper. Any failure reaches the caller as
 * SumoSDKException tagged GET_PROFILE.
 */
package com.miroro.sumo.registration_repository

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature.GET_PROFILE
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.profile_service.GetProfileQuery
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.registration_repository.repo.ProfileRepository
import com.miroro.sumo.registration_repository.utils.InputUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

internal class ViewUserProfileImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : InputUtils(), ProfileRepository {

    override suspend fun getProfile(
        user: SumoUser,
        appUUID: String
    ) : GetProfileQuery.ViewUserProfile {
        return try {
            // The service's result is returned as it is, with no status-code check here.
            withContext(dispatcher) {
                profileService.getProfile(
                    appUUID = appUUID,
                    profileInput = createProfileInput(user)
                )
            }
        } catch (e: Throwable) {
            // A SumoSDKException raised inside the call is rethrown unchanged. Any other throwable
            // is wrapped under GET_PROFILE, so callers handle one exception type.
            throw if (e is SumoSDKException) e
            else SumoSDKException(GET_PROFILE, e)
        }
    }
}
