/*
 * Each constructor prefixes "Unexpected behavior from Sumo Mqtt Service."; the cause-only form
 * leaves the cause's message out of the text.
 */
package com.miroro.sumo.common.utils.exceptions

class SumoMqttServiceException : RuntimeException {
    constructor(message: String) : super("Unexpected behavior from Sumo Mqtt Service. $message")
    constructor(cause: Throwable) : super("Unexpected behavior from Sumo Mqtt Service.", cause)
    constructor(message: String, cause: Throwable) : super("Unexpected behavior from Sumo Mqtt Service. $message", cause)
}
