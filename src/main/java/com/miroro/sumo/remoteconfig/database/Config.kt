/*
 * Room row holding one named configuration's JSON with a timestamp, keyed by configName.
 */
package com.miroro.sumo.remoteconfig.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime
import org.json.JSONObject

@Entity
data class Config(
    @PrimaryKey
    var configName: String,
    val timestamp: ZonedDateTime,
    val config: JSONObject
)
