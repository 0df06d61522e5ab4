package com.miroro.sumo.common.data

import org.json.JSONObject
import java.util.Date

/**
 * Helper data class to store which config
 * response is associated with which request
 */
data class ConfigCacheResponse(
    val response: JSONObject,
    val request: ConfigRequest,
    val time: Long = Date().time
)
