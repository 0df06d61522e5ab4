/*
 * An implementation may return the same instance or a different one, and either non-null result
 * stands in for the input.
 */
package com.miroro.sumo.messaging.events

import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * Lets the app change a notification that carries mutableContent = 1 before it is shown; returning null keeps
 * the message as it came.
 */
interface SumoMutableContentCallback {
    fun mutate(message: SumoNotificationMessage): SumoNotificationMessage?
}
