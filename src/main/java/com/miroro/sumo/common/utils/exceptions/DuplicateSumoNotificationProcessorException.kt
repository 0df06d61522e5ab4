/*
 * Runtime exception that keeps the given message as is, with no cause.
 */
package com.miroro.sumo.common.utils.exceptions

class DuplicateSumoNotificationProcessorException(message: String) : RuntimeException(message)
