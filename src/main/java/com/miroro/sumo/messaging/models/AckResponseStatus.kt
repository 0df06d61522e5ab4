/*
 * Outcome kinds for an ack. UNAVAILABLE_OR_EMPTY and BAD_REQUEST both carry value 0.
 */
package com.miroro.sumo.messaging.models

enum class AckResponseStatus(val value: Int) {
    SUCCESS(1),
    UNAVAILABLE_OR_EMPTY(0),
    BAD_REQUEST(0),
    INVALID_ARGUMENTS(-1),
    UNAUTHORIZED(-2),
    RETRY_OR_UNKNOWN(-3),
    ERROR(-4)
}
