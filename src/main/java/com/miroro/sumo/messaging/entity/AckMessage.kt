package com.miroro.sumo.messaging.entity

import com.miroro.sumo.messaging.models.EventPublishStatus

/**
 * @property[time] timestamp of the acknowledgement
 * @property[message] message to acknowledge, must not be empty
 * @property[status] publish status of the acknowledgement
 * @property[uId] identifier of the entry
 */
data class AckMessage(val time: Long,
                      var message: String,
                      val status: String = EventPublishStatus.READY.value) {
    /**
     * Not a constructor parameter, so it is left out of equals, hashCode, toString and copy;
     * starts at 0 until assigned.
     */
    var uId = 0L

    init {
        // Empty input throws IllegalArgumentException; whitespace-only text passes.
        require(message.isNotEmpty()) {
            "message cannot be blank. message=$message"
        }
    }
}
