package com.miroro.sumo.messaging.models

/**
 * This class represents a model that will hold data related to notification and user's profile
 */
data class SumoNotificationEntity(
    var message: SumoNotificationMessage,
    var profile: SumoNotificationProfile,
    var richPushOptions: SumoRichPushOptions? = null
)
