/*
 * Declares a suspending registration of a user on a device, returning the register mutation's
 * result object.
 */
package com.miroro.sumo.registration_repository.repo

import com.miroro.sumo.profile_service.RegisterMutation

import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SumoUser

interface RegistrationRepository {
    suspend fun register(sumoUser: SumoUser, device: Device): RegisterMutation.Register
}
