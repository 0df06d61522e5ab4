/*
 * Declares a suspending toggleVoip call for a user's device, reporting its outcome as a
 * Result<Boolean>.
 */
package com.miroro.sumo.registration_repository.repo

import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SumoUser

interface VoipRepository  {
    suspend fun toggleVoip(sumoUser: SumoUser, device: Device, isEnabled: Boolean): Result<Boolean>
}
