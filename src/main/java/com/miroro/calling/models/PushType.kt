/*
 * Turns a push type string into a constant.
 */
package com.miroro.calling.models

enum class PushType(var type: String) {
    VOIP("VOIP"),
    MESSAGE("MESSAGE");

    companion object {
        /**
         * Matching is case-sensitive, so null, unknown or "voip" yields MESSAGE.
         */
        fun from(type: String?): PushType {
            return values().firstOrNull {
                it.type == type
            } ?: MESSAGE
        }
    }
}
