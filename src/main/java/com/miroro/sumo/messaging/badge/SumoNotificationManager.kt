/*
 * Clears all of the app's posted notifications through the compat wrapper and counts the active
 * ones through the platform manager.
 */
package com.miroro.sumo.messaging.badge

import android.app.NotificationManager
import androidx.core.app.NotificationManagerCompat

class SumoNotificationManager(val notificationManagerCompat: NotificationManagerCompat,
                              val notificationManager: NotificationManager) {

    fun cancelNotifications(): Int {
        notificationManagerCompat.cancelAll()
        // Reports the count left after cancelling, so a nonzero result shows notifications still
        // active.
        return notificationCount()
    }

    fun notificationCount(): Int {
        return notificationManager.activeNotifications.size
    }
}
