/*
 * Declares suspending reads, additions and removals of a user's string tags within one app UUID.
 * Additions and removals return their mutation's result object.
 */
package com.miroro.sumo.registration_repository.repo

import com.miroro.sumo.profile_service.DeleteUserTagMutation

import com.miroro.sumo.profile_service.RegisterUserTagMutation

import com.miroro.sumo.common.models.SumoUser

interface TagsRepository {
    suspend fun getTags(user: SumoUser, appUUID: String): List<String>
    suspend fun addTags(user: SumoUser, appUUID: String, tags: List<String>): RegisterUserTagMutation.RegisterUserTag
    suspend fun removeTags(user: SumoUser, appUUID: String, tags: List<String>): DeleteUserTagMutation.DeleteUserTag
}
