package com.miroro.sumo.common.models

/**
 * This class represents service config which will be used by
 * registering Client
 *
 */
data class ServiceConfig internal constructor(
    val env: SumoEnvironment = SumoEnvironment.PROD,
    val consumerId: String = "",
    val authToken: String = ""
)
