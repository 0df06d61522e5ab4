/*
 * Runs pre-processing on a notification message before the Android notification is built: when
 * mutableContent equals 1 and a mutable-content callback is registered on the event bus, a
 * non-null message returned by the callback replaces the original, and in every other case the
 * original comes back unchanged.
 */
package com.miroro.sumo.messaging.composers

import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * Handles any custom pre-processing to a [SumoNotificationMessage]
 * prior to building the Android Notification
 */
class SumoNotificationPreComposer(private val sumoNotificationEventBus: SumoNotificationEventBus) {

    /**
     * Triggers all pre-processing
     */
    fun begin(sumoNotificationMessage: SumoNotificationMessage): SumoNotificationMessage {

        if (hasMutableContentFlag(sumoNotificationMessage)) {
            sumoNotificationMessage.also { clientNotificationMessage ->
                sumoNotificationEventBus.mutableContentCallback
                    ?.mutate(clientNotificationMessage)
                    ?.let {
                        // Returns from begin itself, skipping the fallback return below.
                        return it
                    }
            }
        }

        return sumoNotificationMessage

    }

    private fun hasMutableContentFlag(sumoNotificationMessage: SumoNotificationMessage): Boolean {
        return sumoNotificationMessage.mutableContent == 1
    }

}
