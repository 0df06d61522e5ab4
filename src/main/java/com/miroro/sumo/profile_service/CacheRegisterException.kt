/*
 * Unchecked exception for failures while checking cached registration; each constructor puts a
 * fixed sentence before any given message and keeps any given cause.
 */
package com.miroro.sumo.profile_service

class CacheRegisterException : RuntimeException {
    constructor(message: String) : super("Error while checking for cached registration. " + message)
    constructor(cause: Throwable) : super("Error while checking for cached registration.", cause)
    constructor(message: String, cause: Throwable) :
            super(
                "Error while checking for cached registration. " + message,
                cause
            )
}
