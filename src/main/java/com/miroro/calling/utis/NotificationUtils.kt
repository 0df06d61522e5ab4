/*
 * Builds the quiet notification that a foreground service shows while it stops.
 */
package com.miroro.calling.utis

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.miroro.calling.R

object NotificationUtils {
    private const val SILENT_CHANNEL_ID = "CALL_PROCESSING"

    /**
     * A notification on a silent, minimum-importance channel, for a foreground service that is
     * about to stop.
     */
    @JvmStatic
    fun getSimpleInvisibleNotification(context: Context, text: String): Notification {
        // The channel takes the text as its name. Because the id is fixed, every call reuses one
        // channel.
        val channel = NotificationChannel(SILENT_CHANNEL_ID, text, NotificationManager.IMPORTANCE_MIN)
        // Clearing the sound keeps the channel silent.
        channel.setSound(null, null)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        return Notification.Builder(context, SILENT_CHANNEL_ID)
            .setSmallIcon(R.drawable.app_icon)
            .setContentText(text)
            .build()
    }
}
