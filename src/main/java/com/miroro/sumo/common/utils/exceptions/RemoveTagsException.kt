/*
 * Most constructors prefix "Failed to remove tag(s).", the tags overload gives "message; tags=[a,
 * b]", and the message-plus-cause form appends "; causeMessage".
 */
package com.miroro.sumo.common.utils.exceptions

class RemoveTagsException : RuntimeException {
    constructor(message: String) : super("Failed to remove tag(s). $message")
    constructor(cause: Throwable) : super("Failed to remove tag(s). ${cause.message}", cause)
    constructor(message: String, tags: List<String>) : super("$message; tags=$tags")
    constructor(message: String, cause: Throwable) : super("Failed to remove tag(s). $message; ${cause.message}", cause)
}
