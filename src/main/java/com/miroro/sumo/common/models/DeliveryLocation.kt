package com.miroro.sumo.common.models

/**
 * An enum to store the possible delivery location of push notification.
 */
enum class DeliveryLocation(val location: String) {
    /**
     * The location string, not the enum name, is the value carried outward.
     */
    BACKGROUND("notificationTray"),
    FOREGROUND("inApp"),
    SILENT("silent")
}
