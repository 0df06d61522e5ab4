/*
 * Each constructor prefixes "Failed to fetch tags." to the given message, or to the cause's
 * message when none is given.
 */
package com.miroro.sumo.common.utils.exceptions

class GetTagsException : RuntimeException {
    constructor(message: String) : super("Failed to fetch tags. $message")
    constructor(cause: Throwable) : super("Failed to fetch tags. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to fetch tags. $message", cause)
}
