/*
 * Gives each SDK feature a string code, from 900 to 920 with gaps and 999 for UNKNOWN, and finds a
 * constant from its code.
 */
package com.miroro.sumo.common.models

enum class SumoFeature(val code: String) {
    CHARGE("900"),
    REGISTER_PROFILE("901"),
    UNREGISTER_PROFILE("902"),
    GET_PROFILE("903"),
    GET_TAGS("904"),
    ADD_TAGS("905"),
    REMOVE_TAG("906"),
    SET_AUTH_TOKEN("907"),
    SET_BADGE_COUNT("908"),
    NOTIFICATION_CHANNEL_CREATION("909"),
    NOTIFICATION_CATEGORY_REGISTRATION("910"),
    FCM("911"),
    TOGGLE_VOIP("912"),
    VOIP_NOTIFICATION("913"),
    VOIP_RECEIVER("916"),
    NOTIFICATION("917"),
    NOTIFICATION_CATEGORY("918"),
    ACK("919"),
    VERSION_VALIDATOR("920"),
    UNKNOWN("999");

    companion object {
        /**
         * Scans the constants in declaration order; a code with no match, such as "914", throws
         * IllegalArgumentException rather than returning UNKNOWN.
         */
        fun valueOfByCode(code: String): SumoFeature {
            SumoFeature.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            throw IllegalArgumentException("No enum constant SumoFeature with code $code")
        }
    }
}
