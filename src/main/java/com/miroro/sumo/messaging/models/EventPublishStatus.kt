/*
 * Publish lifecycle states whose value string equals each constant's name.
 */
package com.miroro.sumo.messaging.models

enum class EventPublishStatus(val value: String) {
    READY("READY"),
    STARTED("STARTED"),
    COMPLETED("COMPLETED"),
    FAILED("FAILED"),
    ERROR("ERROR")
}
