package com.miroro.sumo.common.data

import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment

/**
 * Helper data class which wraps
 * all config request params into one object.
 */
data class ConfigRequest(
    val environment: ConfigServiceEnvironment,
    val consumerId: String,
    val appUUID: String
)
