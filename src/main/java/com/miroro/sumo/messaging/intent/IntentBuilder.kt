/*
 * Builds the Intents and PendingIntents that a notification fires on a body tap, on action buttons
 * and on audio controls. Each one targets either the app's launcher activity or a receiver or
 * service class named by the caller. Every Intent carries the message bundle, some marker extras
 * and an action string made of the notification id and the current time. Intent equality ignores
 * extras, so this action string keeps each post from matching an older PendingIntent. Action
 * buttons become a broadcast, service or foreground-service PendingIntent according to the
 * action's intent type, and reply actions go to the foreground or background builder according to
 * their foreground flag.
 */
package com.miroro.sumo.messaging.intent

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.BackgroundIntentType
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.models.SumoNotificationAction
import com.miroro.sumo.common.models.SumoTextInputNotificationAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.SumoAudioMetadata
import com.miroro.sumo.messaging.models.SumoNotificationIntentTypes
import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * Holds only the Context, which is used both to resolve class names and to create every
 * PendingIntent.
 */
class IntentBuilder(private val context: Context) {

    /**
     * Opens the launcher activity through getOpenAppIntent. FLAG_UPDATE_CURRENT swaps the new
     * extras into a matching PendingIntent that still exists, and FLAG_IMMUTABLE stops the holder
     * from changing them.
     */
    fun getActivityPendingIntent(sumoNotificationMessage: SumoNotificationMessage): PendingIntent {
        val intent: Intent = getOpenAppIntent(context, sumoNotificationMessage)
        return PendingIntent.getActivity(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Targets the class named by notificationAction.intent and marks the intent as a background
     * tap that carries the action title. Intent types not handled below are logged and thrown as a
     * SumoSDKException.
     */
    fun getBackgroundTapActionPendingIntent(
        message: SumoNotificationMessage,
        notificationAction: SumoNotificationAction
    ): PendingIntent {
        val intent = Intent()
        with(intent) {
            setClassName(context, notificationAction.intent)
            // For example, notificationId 42 at currentTimeMillis 123456 gives the action
            // "42_123456", so two taps never resolve to the same PendingIntent.
            action = "${message.notificationId}_" + System.currentTimeMillis()
            putExtra(SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action, true)
            putExtra(SUMO_IS_TAPPED_ACTION, true)
            putExtra(SUMO_TAPPED_ACTION, notificationAction.title)
            putExtra(SUMO_NOTIFICATION_ID, message.notificationId)
            putExtras(message.asBundle())
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return when (notificationAction.intentType) {
            BackgroundIntentType.BROADCAST ->
                tappedActionBroadcastPendingIntent(intent)
            BackgroundIntentType.FOREGROUND_SERVICE ->
                tappedActionForegroundServicePendingIntent(intent)
            BackgroundIntentType.BACKGROUND_SERVICE ->
                tappedActionServicePendingIntent(intent)
            else -> throw getLoggedNotificationComposerException(notificationAction)
        }
    }

    /**
     * Opens the launcher activity with the audio extras attached. audioState is empty here, so the
     * action holds only the id and time part.
     */
    fun getPendingIntentWithAudio(
        message: SumoNotificationMessage,
        audioMetadata: SumoAudioMetadata
    ): PendingIntent {
        val intent: Intent = getAudioBroadcastIntent(
            intent = getLauncherActivity(context),
            audioState = "",
            message = message,
            audioMetadata = audioMetadata
        )
        return PendingIntent.getActivity(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Builds the same audio intent but aimed at the class named by intent and tagged with
     * audioState. It is sent as a one-shot broadcast.
     */
    fun getAudioBroadcastPendingIntent(
        message: SumoNotificationMessage,
        audioMetadata: SumoAudioMetadata,
        intent: String,
        audioState: String,
    ): PendingIntent {
        return tappedActionBroadcastPendingIntent(
            getAudioBroadcastIntent(
                intent = intent,
                audioState = audioState,
                message = message,
                audioMetadata = audioMetadata
            )
        )
    }

    fun getAudioBroadcastIntent(
        intent: String,
        audioState: String,
        message: SumoNotificationMessage,
        audioMetadata: SumoAudioMetadata = SumoAudioMetadata()
    ): Intent = Intent().also {
        it.setClassName(context, intent)
        // audioState is put in front of the id, so state "x" with id 42 at time 123456 gives
        // "x42_123456". The same state is also stored in an extra for the receiver.
        it.action = audioState + "${message.notificationId}_" + System.currentTimeMillis()
        it.putExtra(SumoNotificationIntentTypes.SUMO_HAS_SET_BROADCAST_NOTIFICATION.action, true)
        it.putExtra(SUMO_NOTIFICATION_ID, message.notificationId)
        it.putExtra("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", audioState)
        it.putExtras(message.asBundle())
        // The audio metadata is added after the message bundle, so its value wins on any shared
        // key.
        it.putExtras(audioMetadata.asBundle())
        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }


    /**
     * Builds and logs the error for an intent type that the when block does not handle. It returns
     * the error so that the caller can throw it.
     */
    private fun getLoggedNotificationComposerException(notificationAction: SumoNotificationAction): SumoSDKException {
        val illegalStateException = SumoSDKException(
            SumoFeature.NOTIFICATION,
            SourceError.SDK,
            SDKError.NOTIFICATION_PARSER,
            "Invalid intentType for registered notification category"
        )

        SumoLogger.logError(
            "buildingBackgroundTappedActionNotification",
            "Failed to add pending intent for intentType : ${notificationAction.intentType}",
            illegalStateException
        )
        return illegalStateException
    }

    private fun tappedActionServicePendingIntent(actionIntent: Intent): PendingIntent {
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. From Android 12 (S) a mutability
        // flag is required, and FLAG_MUTABLE lets the system fill in extras such as RemoteInput
        // reply text. Before S, the value 0 adds no flag.
        val flags = (PendingIntent.FLAG_ONE_SHOT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })

        // Every action PendingIntent shares request code 0, so only the per-intent action string
        // keeps them apart.
        return PendingIntent.getService(
            context,
            ACTION_PENDING_INTENT_REQUEST_CODE,
            actionIntent, flags
        )
    }

    /**
     * Uses the same flags as the service variant but starts the intent through
     * getForegroundService.
     */
    private fun tappedActionForegroundServicePendingIntent(actionIntent: Intent): PendingIntent {
        val flags = (PendingIntent.FLAG_ONE_SHOT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })

        return pendingIntent(context, actionIntent, flags)
    }

    /**
     * Uses the same one-shot flags, mutable from S onward, and delivers the intent as a broadcast.
     */
    private fun tappedActionBroadcastPendingIntent(actionIntent: Intent): PendingIntent {
        val flags = (PendingIntent.FLAG_ONE_SHOT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })

        return PendingIntent.getBroadcast(
            context,
            ACTION_PENDING_INTENT_REQUEST_CODE,
            actionIntent, flags
        )
    }

    /**
     * Works like the background tap builder, but it always opens the launcher activity and sets
     * the background marker to false instead of true.
     */
    fun getForegroundTapActionPendingIntent(
        message: SumoNotificationMessage,
        notificationAction: SumoNotificationAction
    ): PendingIntent {
        val intent = Intent()
        with(intent) {
            setClassName(context, getLauncherActivity(context))
            action = "${message.notificationId}_" + System.currentTimeMillis()
            putExtra(SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action, false)
            putExtra(SUMO_IS_TAPPED_ACTION, true)
            putExtra(SUMO_TAPPED_ACTION, notificationAction.title)
            putExtra(SUMO_NOTIFICATION_ID, message.notificationId)
            putExtras(message.asBundle())
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val flags = (PendingIntent.FLAG_ONE_SHOT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })

        return PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CODE, intent, flags)
    }

    /**
     * The text-input action is passed as a SumoNotificationAction. foreground selects the activity
     * route; otherwise the action's intentType decides which background component is used.
     */
    fun getReplyActionPendingIntent(
        message: SumoNotificationMessage,
        sumoTextInputNotificationAction: SumoTextInputNotificationAction
    ): PendingIntent {
        return if (sumoTextInputNotificationAction.foreground) {
            getForegroundTapActionPendingIntent(message, sumoTextInputNotificationAction)
        } else {
            getBackgroundTapActionPendingIntent(message, sumoTextInputNotificationAction)
        }
    }

    /**
     * Exposes the Context the builder was created with.
     */
    val intentContext: Context
        get() = context

    companion object {

        const val SUMO_IS_TAPPED_ACTION = "SUMO_IS_TAPPED_ACTION"
        const val SUMO_TAPPED_ACTION_REPLY = "SUMO_TAPPED_ACTION_REPLY"
        const val SUMO_TAPPED_ACTION = "SUMO_TAPPED_ACTION"
        const val SUMO_NOTIFICATION_ID = "SUMO_NOTIFICATION_ID"
        /**
         * Activity PendingIntents use code 1000 and action PendingIntents use 0. The unique action
         * strings, not these codes, are what separate the entries.
         */
        private const val PENDING_INTENT_REQUEST_CODE = 1000
        private const val ACTION_PENDING_INTENT_REQUEST_CODE = 0

        private fun pendingIntent(context: Context, actionIntent: Intent, flags: Int): PendingIntent =
            PendingIntent.getForegroundService(
                context,
                ACTION_PENDING_INTENT_REQUEST_CODE,
                actionIntent,
                flags
            )

        /**
         * Resolves the app's launch intent to the class name of the first matching activity. If
         * the package has no launch intent, the result is an empty string.
         */
        private fun getLauncherActivity(context: Context): String {
            val pm = context.packageManager
            val launchIntent = pm.getLaunchIntentForPackage(context.packageName)
            var launcherActivity = ""
            launchIntent?.let {
                val activities = pm.queryIntentActivities(it, 0)
                launcherActivity = activities[0].activityInfo.name
            }
            return launcherActivity
        }

        /**
         * Builds the tap intent for the notification body: the launcher activity, the message
         * bundle and the background marker set to true, with no tapped-action extras. CLEAR_TOP
         * with SINGLE_TOP delivers the intent to an existing launcher instance through onNewIntent
         * rather than stacking a new copy.
         */
        fun getOpenAppIntent(
            context: Context,
            sumoNotificationMessage: SumoNotificationMessage
        ): Intent {
            val intent = Intent()

            intent.setClassName(context, getLauncherActivity(context))
            intent.action =
                "${sumoNotificationMessage.notificationId}_" + System.currentTimeMillis()
            intent.putExtra(SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action, true)
            intent.putExtras(sumoNotificationMessage.asBundle())
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            return intent
        }
    }
}
