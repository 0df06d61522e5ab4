/*
 * Declares a suspending lookup of one user's profile for an app UUID, returning GetProfileQuery's
 * ViewUserProfile.
 */
package com.miroro.sumo.registration_repository.repo

import com.miroro.sumo.profile_service.GetProfileQuery

import com.miroro.sumo.common.models.SumoUser

interface ProfileRepository  {
    suspend fun getProfile(user: SumoUser, appUUID: String): GetProfileQuery.ViewUserProfile
}
