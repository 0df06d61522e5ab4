/*
 * Holds fixed error message texts as compile-time constants, reached through the class name with
 * no instance.
 */
package com.miroro.sumo.common.constants

class ErrorMessages {
    companion object {
        const val ERROR_MSG_EMPTY = "Exception occurred and exception message is empty."
        const val ERROR_MSG_DUPLICATES_RECEIVED = "Duplicate message received"
        const val ERROR_MSG_GET_MQTT_DEVICE_TOKEN = "Failed to get device token from SumoMQTT Service."
        const val ERROR_MSG_NO_USER = "No |user| is registered."
    }
}
