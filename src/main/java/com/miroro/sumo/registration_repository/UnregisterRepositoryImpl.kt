/*
 * Deregisters an app from a device through ProfileService and reports every failure as
 * SumoSDKException tagged UNREGISTER_PROFILE. unregister checks the device's osDeviceId first. It
 * then builds the profile input (from InputUtils) and the device input, and runs the service call
 * on the injected dispatcher. The response code decides success, and any exception thrown during
 * the call is wrapped.
 */
package com.miroro.sumo.registration_repository

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature.UNREGISTER_PROFILE
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.profile_service.DeregisterAppFromDeviceMutation
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.type.DeregisterDeviceInput
import com.miroro.sumo.registration_repository.repo.UnregisterRepository
import com.miroro.sumo.registration_repository.utils.InputUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

internal class UnregisterRepositoryImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : InputUtils(), UnregisterRepository {

    /**
     *  @param sumoUser - user to be unregistered
     *  @param device device to unregister
     *
     *  @throws SumoSDKException whenever a failure is encountered while deregistering
     */
    override suspend fun unregister(
        sumoUser: SumoUser,
        device: Device
    ): DeregisterAppFromDeviceMutation.DeregisterAppFromDevice {
        // This runs before the try, so a blank id reaches the caller as the validation exception
        // without being rewrapped by the catch below.
        validateOsDeviceId(device.osDeviceId)
        try {
            return withContext(dispatcher) {
                profileService.unregister(
                    createProfileInput(sumoUser),
                    createDeregisterDeviceInput(device)
                ).run {
                    // Only codes 200 through 205 inclusive count as success. For example, 204
                    // returns the result, while 206 or 400 falls through to the throw.
                    if (code in 200..205) {
                        return@run this
                    }

                    // An empty backend message is replaced by a default text, but a blank,
                    // non-empty one is kept as it is.
                    throw SumoSDKException(
                        UNREGISTER_PROFILE,
                        SourceError.BACKEND,
                        code,
                        message.ifEmpty { "Failed to process unregister profile request" })
                }
            }
        } catch (e: Throwable) {
            // A SumoSDKException, including the one thrown for a non-success code, passes through
            // unchanged. Any other throwable becomes the cause of a new one.
            throw if (e is SumoSDKException) e
            else SumoSDKException(UNREGISTER_PROFILE, e)
        }
    }

    private fun validateOsDeviceId(osDeviceId: String) {
        try {
            require(osDeviceId.isNotBlank()) {
                "|osDeviceId| cannot be blank. osDeviceId=$osDeviceId"
            }
        } catch (e: IllegalArgumentException) {
            // The IllegalArgumentException from require is converted, so callers only need to
            // handle SumoSDKException.
            throw SumoSDKException.sdkValidationException(UNREGISTER_PROFILE, cause = e)
        }
    }

    private fun createDeregisterDeviceInput(device: Device): DeregisterDeviceInput =
        DeregisterDeviceInput(
            appUUID = device.appUUID,
            osDeviceId = device.osDeviceId
        )
}
