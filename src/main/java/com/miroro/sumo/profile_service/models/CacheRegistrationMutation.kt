/*
 * Holds one cached registration: the response, the request that produced it, and the time it was
 * stored.
 */
package com.miroro.sumo.profile_service.models

import com.miroro.sumo.profile_service.RegisterMutation
import java.util.Date

data class CacheRegistrationMutation(
    val response: RegisterMutation.Register?,
    val request: RegistrationRequest,
    val registeredTime: Long = Date().time
)
