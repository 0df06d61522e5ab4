/*
 * Offers one constructor for a message and one for a cause, and neither sets both.
 */
package com.miroro.amp.streamsplitterlogger

/** Logs that could not be sent to, or were refused by, the MLS endpoint. */
class FirePitException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
