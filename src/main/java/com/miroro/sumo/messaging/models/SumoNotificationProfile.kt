/*
 * Pairs a legacy-based profile with a channel-based profile in one immutable value.
 */
package com.miroro.sumo.messaging.models

data class SumoNotificationProfile(
    val legacyBasedProfile: LegacyBasedProfile,
    val channelBasedProfile: ChannelBasedProfile
)
