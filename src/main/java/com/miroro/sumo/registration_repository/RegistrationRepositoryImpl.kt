/*
 * Registers a user profile together with one Android device through the profile service, running
 * the call on the injected dispatcher. register builds the profile input with the inherited
 * createProfileInput and the device input with createDeviceInput, sends both, then checks the
 * response code. Every failure leaves register as a SumoSDKException tagged REGISTER_PROFILE:
 * validation and backend errors pass through unchanged, while any other exception is wrapped.
 */
package com.miroro.sumo.registration_repository

import com.apollographql.apollo.api.Input
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoDeliveryType
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.type.DeliveryType
import com.miroro.sumo.profile_service.type.DeviceInput
import com.miroro.sumo.profile_service.type.DeviceType
import com.miroro.sumo.registration_repository.repo.RegistrationRepository
import com.miroro.sumo.registration_repository.utils.InputUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Implementation of [RegistrationRepository]
 *
 * @property profileService service used for mutation
 * @property dispatcher optional dispatcher for repo execution, defaults to [Dispatchers.IO]
 * @see RegistrationRepository
 */
internal class RegistrationRepositoryImpl @Inject constructor(
    private val profileService: ProfileService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RegistrationRepository, InputUtils() {

    override suspend fun register(
        sumoUser: SumoUser,
        device: Device
    ) = runCatching {
        // Both inputs are built inside withContext, so a blank-token validation error is also
        // caught by runCatching and then rethrown unchanged by getOrElse.
        withContext(dispatcher) {
            profileService.register(
                createProfileInput(sumoUser),
                createDeviceInput(device)
            ).also {
                // Only codes 200 through 205 inclusive count as success; for example 204 returns
                // the response, while 206 or 500 throws a BACKEND error carrying the code and the
                // backend message, or a default text when that message is empty.
                if (it.code !in 200..205) {
                    throw SumoSDKException(
                        SumoFeature.REGISTER_PROFILE,
                        SourceError.BACKEND,
                        it.code,
                        it.message.ifEmpty { "Failed to process register profile request" }
                    )
                }
            }
        }
    }.getOrElse { cause ->
        when (cause) {
            is SumoSDKException -> throw cause
            else -> throw SumoSDKException(SumoFeature.REGISTER_PROFILE, cause)
        }
    }

    private fun createDeviceInput(
        device: Device
    ): DeviceInput {
        // Any delivery type other than MQTT maps to FCM.
        val deliveryType = device.deliveryType.let {
            when (it) {
                SumoDeliveryType.MQTT -> DeliveryType.MQTT
                else -> DeliveryType.FCM
            }
        }

        val token = device.token
        // A blank token such as "" or "   " makes the message lambda throw the SDK validation
        // exception itself, so the caller sees that exception and not the IllegalArgumentException
        // from require.
        require(token.isNotBlank()) { throw SumoSDKException.sdkValidationException(
            SumoFeature.REGISTER_PROFILE,
            "Failed to create DeviceInput. Device token cannot be blank. Please " +
                "retry registration again."
        ) }

        return DeviceInput(
            device.appUUID,
            device.osDeviceId,
            DeviceType.ANDROID,
            Input.optional(device.token),
            deliveryType,
            Input.optional(device.optIn),
            Input.optional(device.userPreferredLang),
            Input.optional(device.isCorporateDevice)
        )
    }
}
