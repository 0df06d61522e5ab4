package com.miroro.sumo.common.models

/**
 * Enum used to identify the type of push notification that has been received,
 * in [onMessageReceived]
 *
 * "VOIP" - Push identifier used for VOIP push notifications
 * "MESSAGE" - All push notification managed by SUMO
 */
enum class PushType(var type: String) {
    VOIP("VOIP"),
    MESSAGE("MESSAGE");

    companion object {
        /**
         * Null or any unrecognised type string resolves to MESSAGE, so only an exact "VOIP" match
         * is treated as VOIP.
         */
        fun from(type: String?) = values().find { it.type == type } ?: MESSAGE
    }
}
