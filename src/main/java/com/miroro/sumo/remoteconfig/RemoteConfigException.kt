/*
 * Signals a failed configuration retrieval. Each constructor prefixes the message with fixed
 * failure text, and among the constructors only the JSONObject one replaces the empty default
 * error payload.
 */
package com.miroro.sumo.remoteconfig

import org.json.JSONObject

/**
 * Exception for when the Remote Config service fails to return configurations
 */
class RemoteConfigException : RuntimeException {
    var error = JSONObject()

    constructor(message: String) : super("Failed to retrieve configuration(s). $message")
    constructor(message: String, cause: Throwable) : super("Failed to retrieve configuration(s). $message", cause)
    /**
     * Appends the list's toString after the message, e.g. configNames=[a, b].
     */
    constructor(message: String, configNames: List<String>) : super("Failed to retrieve configurations. $message " +
            "configNames=${configNames}")
    constructor(message: String, error: JSONObject) : super("Failed to retrieve configuration(s). $message") {
        this.error = error
    }
    constructor(cause: Throwable) : super("Failed to retrieve configuration(s)", cause)

}
