/*
 * Maps short type codes to decoration kinds.
 */
package com.wm.wmscanner.model

enum class DecorationType(val type:String) {
    TEXT("txt"),
    IMAGE("img");

    companion object {
        /**
         * Matches type exactly and case-sensitively; an unknown code returns null.
         */
        fun from(value: String): DecorationType? {
            return values().find { it.type == value }
        }
    }

}
