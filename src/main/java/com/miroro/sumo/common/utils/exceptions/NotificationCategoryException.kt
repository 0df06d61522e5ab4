/*
 * The message-only constructor keeps the text as given; the cause overloads prefix "Failed to
 * process the category." and append the cause's message.
 */
package com.miroro.sumo.common.utils.exceptions

class NotificationCategoryException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super("Failed to process the category. ${cause.message}", cause)
    constructor(message: String, cause: Throwable) : super("Failed to process the category. $message; ${cause.message}", cause)
}
