/*
 * Holds checks that classify a notification message: a silent content-available push, a VoIP push,
 * or delivery while the app is in the foreground.
 */
package com.miroro.sumo.messaging.util

import com.miroro.sumo.common.models.PushType
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.models.SumoNotificationMessage

internal class PresenterUtil {
    companion object {

        fun canExecuteContentAvailable(sumoNotificationMessage: SumoNotificationMessage): Boolean {
            // True only for contentAvailable 1 with title, body and sound each null or empty. For
            // example, contentAvailable 1 with body "Hi" gives false.
            if (sumoNotificationMessage.contentAvailable == 1) {
                if (sumoNotificationMessage.title == null || sumoNotificationMessage.title?.isEmpty() == true) {
                    if (sumoNotificationMessage.body == null || sumoNotificationMessage.body?.isEmpty() == true) {
                        if (sumoNotificationMessage.sound == null || sumoNotificationMessage.sound?.isEmpty() == true) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        fun canExecuteVoip(sumoNotificationMessage: SumoNotificationMessage): Boolean {
            return sumoNotificationMessage.pushType == PushType.VOIP
        }

        /**
         * Reads SumoApplicationState on each call, so the answer can change between calls.
         */
        fun canExecuteForeground(): Boolean {
            return SumoApplicationState.isInForeground()
        }
    }
}
