/*
 * The class is open, so it can be subclassed. Its one builder method is final and keeps no state.
 */
package com.miroro.sumo.registration_repository.utils

import com.apollographql.apollo.api.Input
import com.miroro.sumo.common.models.SumoUser
import com.miroro.sumo.profile_service.type.ProfileInput

/**
 * InputUtils turns a [SumoUser] into the api [ProfileInput] object
 */
open class InputUtils {

    /**
     * siteId is wrapped in Input.optional, so a null siteNumber is sent as absent. The domain is
     * passed as its name string.
     */
    fun createProfileInput(sumoUser: SumoUser) =
        ProfileInput(
            countryCode = sumoUser.countryCode,
            siteId = Input.optional(sumoUser.siteNumber),
            domain = sumoUser.domain.name,
            userId = sumoUser.userId,
        )
}
