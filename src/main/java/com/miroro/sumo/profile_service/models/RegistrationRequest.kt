/*
 * Groups profile and device input so whole registration requests compare by value.
 */
package com.miroro.sumo.profile_service.models

import com.miroro.sumo.profile_service.type.DeviceInput
import com.miroro.sumo.profile_service.type.ProfileInput

data class RegistrationRequest(
    val profileInput: ProfileInput,
    val deviceInput: DeviceInput
)
