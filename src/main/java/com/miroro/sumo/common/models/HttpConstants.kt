package com.miroro.sumo.common.models

/**
 * Enum to keep http configurations values.
 */
enum class HttpConstants(val value: Long) {
    /**
     * Value is in milliseconds if the consumer treats it so: 200000 is 200 seconds.
     */
    HTTP_REQUEST_TIMEOUT(200000)
}
