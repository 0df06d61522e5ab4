/*
 * Prefixes the given message with "Failed to process the notification."
 */
package com.miroro.sumo.common.utils.exceptions

class SumoNotificationComposerException(message: String) : RuntimeException("Failed to process the notification. $message")
