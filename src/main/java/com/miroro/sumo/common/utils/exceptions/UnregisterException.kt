/*
 * Each constructor prefixes "Failed to Unregister.", and the message-plus-cause form labels its
 * parts "errorMessage:" and "causeMessage:".
 */
package com.miroro.sumo.common.utils.exceptions

class UnregisterException : RuntimeException {
    constructor(message: String) : super("Failed to Unregister. $message")
    constructor(cause: Throwable) : super("Failed to Unregister. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to Unregister. errorMessage: $message. causeMessage: ${cause.message}", cause)
}
