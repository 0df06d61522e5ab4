/*
 * Both constructors prefix "Failed to retrieve SumoSDK configurations.", and the cause form also
 * appends "; causeMessage".
 */
package com.miroro.sumo.common.utils.exceptions

class SumoSdkConfigException : RuntimeException {
    constructor(message: String) : super("Failed to retrieve SumoSDK configurations. $message")
    constructor(message: String, cause: Throwable) : super("Failed to retrieve SumoSDK configurations. $message; ${cause.message}", cause)
}
