/*
 * Builds "Failed to get MQTT token. message; causeMessage" and keeps the cause.
 */
package com.miroro.sumo.common.utils.exceptions

class GetMqttTokenException(message: String, cause: Throwable) : RuntimeException("Failed to get MQTT token. $message; ${cause.message}", cause)
