/*
 * Switches VoIP on or off for a user's current device by delegating to the VoIP repository, which
 * returns its own Result that is passed back as is. A null flag is rejected as a validation
 * failure before the device or repository is touched. Each failure raised here goes through one
 * private helper that logs it and hands the same exception back to be wrapped in a failed Result.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.registration_repository.repo.VoipRepository

class SumoVoip(
    private val voipRegistration: VoipRepository,
    private val deviceHelper: DeviceHelper
) {
    suspend fun toggleVoip(user: SumoUser, isEnabled: Boolean?): Result<Any?> {
        try {
            if (isEnabled == null) {
                return Result.failure(
                    logAndGetException(
                        SumoSDKException.sdkValidationException(
                            SumoFeature.TOGGLE_VOIP,
                            "enable flag is null"
                        ),
                        isEnabled
                    )
                )
            }
            // The repository already wraps its outcome in a Result
            return voipRegistration.toggleVoip(
                user,
                deviceHelper.getSumoDevice(),
                isEnabled
            )
        } catch (sumoException: SumoSDKException) {
            // SDK exceptions thrown by the device helper or repository are logged but not
            // re-wrapped.
            return Result.failure(logAndGetException(sumoException, isEnabled))
        } catch (exception: Exception) {
            return Result.failure(
                logAndGetException(
                    SumoSDKException.sdkUnknownException(
                        SumoFeature.TOGGLE_VOIP,
                        "Failed to set flag to $isEnabled",
                        exception
                    ), isEnabled
                )
            )
        }
    }

    private fun logAndGetException(error: SumoSDKException, isEnabled: Boolean?): SumoSDKException {
        // The built message is used only when the exception has none, giving for example "Failed
        // to toggle VOIP to true: " followed by the exception's code.
        val errorMessage = error.message ?: "Failed to toggle VOIP to $isEnabled: ${error.code}"
        SumoLogger.logError("toggleVoip", errorMessage, err = error)
        return error
    }
}
