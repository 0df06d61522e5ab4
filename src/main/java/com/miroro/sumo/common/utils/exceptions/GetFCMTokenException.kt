/*
 * Wraps a failure to get the FCM token and appends the cause's message.
 */
package com.miroro.sumo.common.utils.exceptions

class GetFCMTokenException(cause: Throwable) : RuntimeException("Failed to get FCM token. ${cause.message}", cause)
