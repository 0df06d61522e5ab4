/*
 * Fetches a user's profile from ProfileService on a background dispatcher. The service input is
 * built from the SumoUser by createProfileInput, which is inherited from InputUtils. A
 * ProfileServiceException from the service is rethrown as GetProfileException, with the original
 * kept as the cause.
 */
package com.miroro.sumo.registration_repository

import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.exceptions.GetProfileException
import com.miroro.sumo.profile_service.GetProfileQuery
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.ProfileServiceException
import com.miroro.sumo.registration_repository.repo.ProfileRepository
import com.miroro.sumo.registration_repository.utils.InputUtils

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileRepositoryImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    InputUtils(), ProfileRepository {
    override suspend fun getProfile(user: SumoUser, appUUID: String): GetProfileQuery.ViewUserProfile {
        // Only ProfileServiceException is translated; any other exception propagates unchanged.
        try {
            // Both building the input and the service call run on the dispatcher.
            return withContext(dispatcher) {
                profileService.getProfile(
                    createProfileInput(user), appUUID
                )
            }
        } catch (e: ProfileServiceException) {
            // A non-empty displayMessage becomes the new exception's message; an empty one leaves
            // the message to come from the cause.
            if (e.displayMessage.isNotEmpty()) {
                throw GetProfileException(e.displayMessage, e)
            } else {
                throw GetProfileException(e)
            }
        }
    }

}
