package com.miroro.sumo.messaging.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miroro.sumo.messaging.models.EventPublishStatus

/**
 * @property[time] timestamp of the acknowledgement
 * @property[message] message to acknowledge, must not be empty
 * @property[status] publish status of the acknowledgement
 * @property[uId] identifier of the entry
 * @property[failcount] number of failed posts of the entry
 */
@Entity
data class AckMessage(@ColumnInfo(name = "timestamp") val time: Long,
                      var message: String,
                      val status: String = EventPublishStatus.READY.value) {
    /**
     * Not a constructor parameter, so it is left out of equals, hashCode, toString and copy;
     * starts at 0 until assigned.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var uId = 0L

    var failcount = 0

    init {
        // Empty input throws IllegalArgumentException; whitespace-only text passes.
        require(message.isNotEmpty()) {
            "message cannot be blank. message=$message"
        }
    }
}
