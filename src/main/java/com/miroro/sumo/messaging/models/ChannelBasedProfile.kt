package com.miroro.sumo.messaging.models

/**
 * The part of a notification profile that Android 8 and later use: the id of the channel it is posted on.
 */
data class ChannelBasedProfile(
    val channelId: String
)
