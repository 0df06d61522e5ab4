/*
 * Runtime exception; constructors taking a cause prefix "Failed to process", while the
 * message-only one keeps the text as given.
 */
package com.miroro.sumo.common.usecase

class SumoException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super("Failed to process", cause)
    constructor(message: String, cause: Throwable) : super("Failed to process $message", cause)
}
