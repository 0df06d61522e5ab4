/*
 * Most constructors prefix "Failed to add tag(s).", but the tags overload gives "message; tags=[a,
 * b]" without that prefix.
 */
package com.miroro.sumo.common.utils.exceptions

class AddTagsException : RuntimeException {
    constructor(message: String) : super("Failed to add tag(s). $message")
    constructor(message: String, tags: List<String>) : super("$message; tags=$tags")
    constructor(cause: Throwable) : super("Failed to add tag(s). ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to add tag(s). $message", cause)
}
