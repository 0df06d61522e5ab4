package com.miroro.sumo.messaging.models

/**
 * This enum specifies all the notification intent actions
 */
enum class SumoNotificationIntentTypes(val action: String) {
    /**
     * The action strings are matched by intent filters and receivers, so changing one breaks
     * delivery to them.
     */
    SUMO_HAS_SET_BG_NOTIFICATION("com.miroro.sumo.NOTIFICATION"),
    SUMO_HAS_SET_BROADCAST_NOTIFICATION("com.miroro.sumo.BROADCAST_NOTIFICATION")
}
