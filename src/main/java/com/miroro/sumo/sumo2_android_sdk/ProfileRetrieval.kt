/*
 * Wraps the profile repository's fetch in a Result and logs the success or failure of each fetch
 * under the same "getProfile" action.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.GetProfileQuery
import com.miroro.sumo.registration_repository.repo.ProfileRepository

class ProfileRetrieval(
    private val profileRepository: ProfileRepository,
) {
    
    /**
     * Fetches the user profile from the repository.
     * @return the user profile, or a failure wrapping a SumoSDKException; failures are logged.
     */
    suspend fun getProfile(user: SumoUser, appUUID: String): Result<GetProfileQuery.ViewUserProfile> {
        // Catching Throwable turns any failure, coroutine cancellation included, into a failed
        // Result instead of a thrown exception.
        return try {
            val response = profileRepository.getProfile(user, appUUID)
            SumoLogger.logSuccess(
                action = "getProfile",
                detailMessage = "Successfully fetched user profile",
                detailsMap = linkedMapOf(
                    "registeredUser" to user.toString()
                )
            )

            Result.success(response)
        } catch (error: Throwable) {
            // A SumoSDKException passes through unchanged. Anything else is wrapped with the
            // GET_PROFILE feature and the original as its cause, so callers only ever receive one
            // exception type.
            val sumoError = if (error is SumoSDKException) {
                error
            } else {
                SumoSDKException(
                    feature = SumoFeature.GET_PROFILE,
                    cause = error,
                )
            }
            logError(sumoError, user)
            Result.failure(sumoError)
        }
    }

    /**
     * Puts the error message in the text and the user's string form under the same
     * "registeredUser" key that the success log uses.
     */
    private fun logError(
        sumoError: Throwable,
        registeredUser: SumoUser
    ) {
        SumoLogger.logError(
            action = "getProfile",
            detailMessage = "Failed to get user profile. ${sumoError.message}",
            err = sumoError,
            detailsMap = linkedMapOf(
                "registeredUser" to registeredUser.toString()
            )
        )
    }
}
