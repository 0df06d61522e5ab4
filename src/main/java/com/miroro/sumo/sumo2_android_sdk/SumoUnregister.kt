/*
 * Unregisters a user's current device through the repository and turns every outcome into a
 * Result: SDK exceptions pass through unchanged, and any other throwable is wrapped as an
 * unregister-profile SDK exception.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.registration_repository.repo.UnregisterRepository

class SumoUnregister(
    val unregisterRepository: UnregisterRepository,
    val deviceHelper: DeviceHelper
) {

    suspend fun unregister(user: SumoUser): Result<Any?> {
        return try {
            // The device is fetched inside the try, so a failure there is caught and wrapped as
            // well.
            Result.success(unregisterRepository.unregister(user, deviceHelper.getSumoDevice()))
        } catch (error: SumoSDKException) {
            Result.failure(error)
        } catch (error: Throwable) {
            Result.failure(
                SumoSDKException(
                    SumoFeature.UNREGISTER_PROFILE,
                    cause = error
                )
            )
        }
    }

}
