/*
 * Each constructor prefixes "Failed to Register." to the given message, or to the cause's message
 * when none is given.
 */
package com.miroro.sumo.common.utils.exceptions

class RegisterException : RuntimeException {
    constructor(message: String) : super("Failed to Register. $message")
    constructor(cause: Throwable) : super("Failed to Register. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to Register. $message", cause)
}
