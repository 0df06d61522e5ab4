/*
 * Each constructor prefixes "Failed to fetch the profile." to the given message, or to the cause's
 * message when none is given.
 */
package com.miroro.sumo.common.utils.exceptions

class GetProfileException : RuntimeException {
    constructor(message: String) : super("Failed to fetch the profile. $message")
    constructor(cause: Throwable) : super("Failed to fetch the profile. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to fetch the profile. $message", cause)
}
