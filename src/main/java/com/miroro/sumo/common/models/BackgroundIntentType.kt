package com.miroro.sumo.common.models

/**
 * How a notification action that does not open the app delivers its intent.
 */
enum class BackgroundIntentType {
    NONE,
    BROADCAST,
    FOREGROUND_SERVICE,
    BACKGROUND_SERVICE
}
