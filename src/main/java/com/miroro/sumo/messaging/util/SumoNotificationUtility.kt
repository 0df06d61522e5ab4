/*
 * Turns a tapped or replied-to notification intent into a SumoTappedNotificationAction, then
 * schedules the matching notifications to be removed from the tray. When RemoteInput carries a
 * reply, a silent acknowledgement notification replaces the original under the same tag and id,
 * and its extras carry a close key that the input-clearing pass later matches. Every clear is a
 * runnable posted with a delay to the main-looper Handler; the runnable scans the active
 * notifications and cancels the ones that match. getSumoTappedNotificationAction collapses the
 * drawer first, posts any acknowledgement next, and schedules its clears last.
 */
package com.miroro.sumo.messaging.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.R
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class SumoNotificationUtility {

    companion object {
        const val SUMO_REPLY_TEXT_KEY_TO_CLOSE = "SUMO_REPLY_TEXT_KEY_TO_CLOSE"

        /**
         * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so night
         * "no" and "undefined" both give false.
         */
        fun isDarkThemeOn(context: Context): Boolean {
            return (context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        @JvmStatic
        fun getSumoTappedNotificationAction(
            context: Context,
            intent: Intent,
            replyMsg: String = "",
            quickStart: Boolean = false
        ): SumoTappedNotificationAction? {

            // Call collapseNotificationDrawer on intent receive
            collapseNotificationDrawer(context)

            // An intent without extras skips all clearing and falls through to the null return
            // below.
            intent.extras?.let { extras ->
                SumoLogger.logSuccess("tappedAction", "Intent is tapped intent",
                        linkedMapOf("tappedIntent" to intent.toString()))
                // sumoNotificationMessage supplies the tag (sumoMessageId), id (notificationId)
                // and channel that every later notify and cancel in this method uses.
                val sumoNotificationMessage = SumoNotificationMessage.fromBundle(extras)
                val messageText: String? = getMessageText(intent)
                // A missing SUMO_TAPPED_ACTION extra becomes an empty action string, and a missing
                // reply becomes empty message text.
                val sumoTappedNotificationAction = SumoTappedNotificationAction(
                    sumoNotificationMessage.category,
                    intent.getStringExtra("SUMO_TAPPED_ACTION") ?: "",
                    messageText ?: "",
                    sumoNotificationMessage
                )
                // This branch runs only when the intent carried a reply through RemoteInput.
                messageText?.let { msg: CharSequence ->
                    val msgText = if (replyMsg.isEmpty()) {
                        context.getString(R.string.response_to_reply)
                    } else {
                        replyMsg
                    }
                    val reRepliedMessage = Bundle()
                    // The value joins the tag and the id as strings, so tag "abc" with id 7 stores
                    // "abc7"; delayClearInputNotificationFromTray looks for both parts in it.
                    reRepliedMessage.putString(SUMO_REPLY_TEXT_KEY_TO_CLOSE,
                            sumoNotificationMessage.sumoMessageId + sumoNotificationMessage.notificationId)
                    val notification = NotificationCompat.Builder(
                        context,
                        sumoNotificationMessage.channelId
                    )
                        .setContentTitle(msgText)
                        .addExtras(reRepliedMessage)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setTimeoutAfter(1)
                        .setSmallIcon(R.drawable.ic_notification_default)
                        .setNotificationSilent()
                        .build()

                    // Posting with the original tag and id replaces the replied-to notification in
                    // the tray instead of adding a second one.
                    NotificationManagerCompat.from(context).notify(
                        sumoNotificationMessage.sumoMessageId,
                        sumoNotificationMessage.notificationId,
                        notification)

                    // Passing true also schedules the acknowledgement pass on API 30 and above, 10
                    // 500 ms after this call.
                    clearNotification(context,sumoNotificationMessage, TimeUnit.SECONDS.toMillis(10), true)
                }

                // if quickStart notification,we don't want to swipe away
                if (messageText == null && !quickStart) {
                    clearNotification(context,sumoNotificationMessage, TimeUnit.SECONDS.toMillis(10))
                }
                // Runs whenever extras exist, including for quickStart, so one scan is always
                // queued 2 s out.
                clearNotification(context, sumoNotificationMessage, TimeUnit.SECONDS.toMillis(2))
                return sumoTappedNotificationAction
            }
            // Reached only when the intent had no extras.
            return null
        }

        /**
         * Collapses the notification drawer through reflection on versions below Android 12.
         */
        @JvmStatic
        fun collapseNotificationDrawer(context: Context) {
            try {

                // Below API 31
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                    // The system service is fetched by its string name and called through
                    // reflection; any failure on the way is printed and ignored, so the drawer
                    // just stays open.
                    val service: Any? = context.getSystemService("statusbar")
                    val statusBarManager = Class.forName("android.app.StatusBarManager")
                    val collapse: Method = statusBarManager.getMethod("collapsePanels")
                    collapse.isAccessible = true
                    collapse.invoke(service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * This method will remove the notification from the notification tray
         *
         * @param context the context
         * @param msg the Sumo Message
         * @param delay the time to delay notification clear
         * @param clearAckNotification whether to also clear the reply acknowledgement notification
         */
        @JvmStatic
        fun clearNotification(
            context: Context,
            msg: SumoNotificationMessage,
            delay: Long,
            clearAckNotification : Boolean = false
        ) {

            val version = android.os.Build.VERSION.SDK_INT
            // supplyAsync only hands the posting step to a pool thread; the scan itself still runs
            // on the main thread once the delay has passed.
            CompletableFuture.supplyAsync { delayClearNotificationFromTray(context, msg, delay) }
            // The acknowledgement pass starts 500 ms after the main pass, for example at 10 500 ms
            // for a 10 000 ms delay.
            if (clearAckNotification && version >= 30) {
                delayClearInputNotificationFromTray(context, msg, delay + 500)
            }
        }

        private fun delayClearNotificationFromTray(
            context: Context,
            msg: SumoNotificationMessage,
            delay: Long
        ): Boolean {
            // The Boolean returned is the postDelayed result, which reports only whether the
            // runnable was queued, not whether anything was cancelled.
            return Handler(Looper.getMainLooper()).postDelayed({
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val activeNotifications = notificationManager.activeNotifications
                for (activeNotification in activeNotifications) {
                    // A notification matches when its system key contains both the message tag and
                    // the decimal notification id, for example "abc" and "7".
                    if (activeNotification.key.contains(msg.sumoMessageId) && activeNotification.key.contains(msg.notificationId.toString())) {
                        // Cancels the found id once without a tag and once with the message tag,
                        // so whichever tag it was posted under is covered.
                        NotificationManagerCompat.from(context).cancel(activeNotification.id)
                        notificationManager.cancel(msg.sumoMessageId, activeNotification.id)
                    }
                }
            }, delay)
        }

        private fun delayClearInputNotificationFromTray(
            context: Context,
            msg: SumoNotificationMessage,
            delay: Long
        ): Boolean {
            return Handler(Looper.getMainLooper()).postDelayed({
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val activeNotifications = notificationManager.activeNotifications
                for (activeNotification in activeNotifications) {
                    // Notifications without the extra give an empty key; only the acknowledgement
                    // posted above carries the tag-plus-id string.
                    val key = activeNotification.notification.extras.getString(SUMO_REPLY_TEXT_KEY_TO_CLOSE, "")
                    if (key.contains(msg.sumoMessageId) && key.contains(msg.notificationId.toString())) {
                        NotificationManagerCompat.from(context).cancel(activeNotification.id)
                        notificationManager.cancel(msg.sumoMessageId, activeNotification.id)
                    }
                }
            }, delay)
        }


        /**
         * Cancels the tag and id directly without scanning active notifications, through both the
         * compat manager and the platform manager.
         */
        private fun delayClearNotificationFromTrayForAPI22(
            context: Context,
            msg: SumoNotificationMessage,
            delay: Long
        ): Boolean {
            return Handler(Looper.getMainLooper()).postDelayed({
                NotificationManagerCompat.from(context).cancel(msg.sumoMessageId, msg.notificationId)
                val ns = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                ns.cancel(msg.sumoMessageId, msg.notificationId)
            }, delay)
        }

        /**
         * Gives the reply text under the SUMO_TAPPED_ACTION_REPLY key, or null when the intent
         * holds no RemoteInput results or that key is absent.
         */
        private fun getMessageText(intent: Intent): String? {
            val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent)
            return if (remoteInput != null) {
                (remoteInput.getCharSequence(
                    "SUMO_TAPPED_ACTION_REPLY"
                ))?.toString()
            } else null
        }
    }
}
