/*
 * Each constructor prefixes "Failed to process the notification.", and the message-plus-cause form
 * appends "; causeMessage" after the message.
 */
package com.miroro.sumo.common.utils.exceptions

class SumoNotificationProcessorException : RuntimeException {
    constructor(message: String) : super("Failed to process the notification. $message")
    constructor(cause: Throwable) : super("Failed to process the notification. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to process the notification. $message; ${cause.message}", cause)
}
