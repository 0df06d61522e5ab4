/*
 * The message-only constructor keeps the text as given; the cause overloads prefix "Failed to
 * process:" and include the cause's message.
 */
package com.miroro.sumo.common.utils.exceptions

class SumoVoipException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super("Failed to process: ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to process: $message; ${cause.message}", cause)
}
