/*
 * Declares a suspending deregistration of the app from a user's device, returning the deregister
 * mutation's result object.
 */
package com.miroro.sumo.registration_repository.repo

import com.miroro.sumo.profile_service.DeregisterAppFromDeviceMutation

import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SumoUser

interface UnregisterRepository {
    suspend fun unregister(sumoUser: SumoUser, device: Device): DeregisterAppFromDeviceMutation.DeregisterAppFromDevice
}
