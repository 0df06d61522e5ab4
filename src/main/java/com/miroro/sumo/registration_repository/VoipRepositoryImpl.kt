package com.miroro.sumo.registration_repository

import com.apollographql.apollo.api.Input
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.type.UserVOIPInput
import com.miroro.sumo.profile_service.type.VOIPInput
import com.miroro.sumo.registration_repository.repo.VoipRepository
import com.miroro.sumo.registration_repository.utils.InputUtils
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [VoipRepository] interface.
 * This class handles the toggling of VOIP functionality.
 *
 * @property profileService The [ProfileService] instance used to communicate with the server.
 * @property dispatcher The [CoroutineDispatcher] instance used to run the coroutine in the specified dispatcher.
 */
internal class VoipRepositoryImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : VoipRepository, InputUtils() {

    override suspend fun toggleVoip(sumoUser: SumoUser, device: Device, isEnabled: Boolean): Result<Boolean> {
        // Runs before the try block, so a blank osDeviceId throws the validation exception to the
        // caller instead of coming back as a failed Result.
        validateOsDeviceId(device.osDeviceId)
        // Declared outside withContext so the catch block can still log the input; it stays null
        // if the failure happens before the input is built.
        var userVoipInput: UserVOIPInput? = null
        return try {
            withContext(dispatcher) {
                userVoipInput = createUserVOIPInput(sumoUser, device, isEnabled)

                val voipResult = profileService.toggleVoip(userVoipInput!!)

                // Only codes 200 through 205 count as success; any other code, including other 2xx
                // values, becomes a backend failure.
                if (voipResult.code in 200..205) {
                    SumoLogger.logSuccess(
                        "toggleVoip",
                        "Successfully registered VOIP toggle event",
                        linkedMapOf("userVoipInput" to userVoipInput)
                    )
                    // The reported success flag is passed through as it is, so a 2xx response can
                    // still yield Result.success(false).
                    Result.success(voipResult.success)
                } else {
                    val error = SumoSDKException(
                        SumoFeature.TOGGLE_VOIP,
                        SourceError.BACKEND,
                        code = voipResult.code,
                        message = voipResult.message.ifEmpty { "" }
                    )
                    // The backend failure is returned as a value rather than thrown, so the catch
                    // block below does not log it a second time.
                    Result.failure(logAndGetException(error, userVoipInput))
                }
            }
        } catch (e: Throwable) {
            // A SumoSDKException thrown inside the block keeps its own feature and source;
            // anything else is wrapped under TOGGLE_VOIP.
            if (e is SumoSDKException) {
                Result.failure(logAndGetException(e, userVoipInput))
            } else {
                Result.failure(
                    logAndGetException(
                        SumoSDKException(
                            SumoFeature.TOGGLE_VOIP,
                            e
                        ), userVoipInput
                    )
                )
            }
        }
    }

    /**
     * Logs the error and returns the same [SumoSDKException].
     *
     * @param error The [SumoSDKException] to be logged and returned.
     * @param userVoipInput The [UserVOIPInput] representing input data for the toggle VOIP, if it was created.
     * @return The given [SumoSDKException].
     */
    private fun logAndGetException(
        error: SumoSDKException,
        userVoipInput: UserVOIPInput?
    ): SumoSDKException {
        // When the exception has no message, the log text falls back to one that includes the
        // error code.
        SumoLogger.logError(
            "toggleVoip",
            error.message ?: "Failed to toggle VOIP. ${error.code}",
            error,
            linkedMapOf("userVoipInput" to userVoipInput)
        )
        return error
    }

    /**
     * Validates the OS device ID.
     *
     * @param osDeviceId The OS device ID to be validated.
     * @throws SumoSDKException.sdkValidationException() If the [osDeviceId] is blank.
     */
    private fun validateOsDeviceId(osDeviceId: String) {
        try {
            // The message is built only when the check fails, and the resulting
            // IllegalArgumentException becomes the cause of the SDK validation exception.
            require(osDeviceId.isNotBlank()) {
                "|osDeviceId| cannot be blank. osDeviceId=${osDeviceId}"
            }
        } catch (e: IllegalArgumentException) {
            throw SumoSDKException.sdkValidationException(SumoFeature.TOGGLE_VOIP, cause = e)
        }
    }

    /**
     * Creates a [UserVOIPInput] object using the user and registration details passed in and the [isEnabled] flag
     * @param user the user to be enabled for voip
     * @param device the details associated with the registered device
     * @param isEnabled a flag enabling/disabling voip
     * @return [UserVOIPInput] construct to be sent to the profile service
     */
    private fun createUserVOIPInput(
        user: SumoUser,
        device: Device,
        isEnabled: Boolean
    ): UserVOIPInput {
        // siteNumber is sent as an optional input, while every other field is passed through
        // unchanged.
        return UserVOIPInput(
            userId = user.userId,
            domain = user.domain.name,
            siteId = Input.optional(user.siteNumber),
            appUUID = device.appUUID,
            countryCode = user.countryCode,
            osDeviceId = device.osDeviceId,
            voipInput = VOIPInput(isEnabled)
        )
    }
}
