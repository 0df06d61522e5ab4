/*
 * Three-way user acknowledgement of an item, each with a fixed integer code.
 */
package com.velnevia.core.models

enum class ItemAcknowledgement(val code: Int) {
    THUMBS_UP(1), THUMBS_DOWN(2), NONE(3);

    companion object {
        /**
         * Unknown codes such as 0 or 4 fall back to NONE instead of throwing.
         */
        fun from(value: Int): ItemAcknowledgement = when (value) {
            THUMBS_UP.code -> THUMBS_UP
            THUMBS_DOWN.code -> THUMBS_DOWN
            else -> NONE
        }
    }
}
