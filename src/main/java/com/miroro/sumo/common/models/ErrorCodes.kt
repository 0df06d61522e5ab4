/*
 * Maps each SDK failure kind to a three-digit string code from "900" to "913", and looks a
 * received code string back up as its constant.
 */
package com.miroro.sumo.common.models

/**
 * Represents error codes which will be coming from SUMO SDK exceptions
 */
enum class ErrorCodes(val code: String) {
    SUMO_CHARGE_ERROR("900"),
    SUMO_REGISTER_PROFILE_ERROR("901"),
    SUMO_UNREGISTER_PROFILE_ERROR("902"),
    SUMO_GET_PROFILE_ERROR("903"),
    SUMO_GET_TAGS_ERROR("904"),
    SUMO_ADD_TAGS_ERROR("905"),
    SUMO_REMOVE_TAG_ERROR("906"),
    SUMO_SET_AUTH_TOKEN_ERROR("907"),
    SUMO_SET_BADGE_COUNT_ERROR("908"),
    SUMO_NOTIFICATION_CHANNEL_CREATION_ERROR("909"),
    SUMO_NOTIFICATION_CATEGORY_REGISTRATION_ERROR("910"),
    SUMO_FCM_ERROR("911"),
    SUMO_TOGGLE_VOIP("912"),
    SUMO_VOIP_NOTIFICATION("913");

    companion object {
        fun valueOfByCode(code: String): ErrorCodes {
            // Searches all constants for an exact string match; an unlisted code such as "914"
            // throws IllegalArgumentException instead of returning null.
            return values().find { code == it.code }
                    ?: throw IllegalArgumentException("No enum constant ${ErrorCodes::class.java.simpleName} with code $code")
        }
    }
}
