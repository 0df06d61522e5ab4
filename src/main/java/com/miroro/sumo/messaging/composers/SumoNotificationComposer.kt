/*
 * Turns a SumoNotificationEntity into a built Android notification, reusing one
 * NotificationCompat.Builder across calls. build first resets the builder's shared flags.
 * setStyledNotification then picks one of two layouts: a media-player layout when the rich push
 * options carry non-default audio, or an icon/image custom layout otherwise. If that styling
 * throws, build falls back to a plain big-text style, and it adds action buttons only for messages
 * without audio. For the media-player layout, the player-state string decides which buttons show
 * and which broadcasts they send to SumoMediaPlayerEventsReceiver. The public Builder extension
 * redraws that same layout from a Bundle holding the message, audio metadata and player state.
 */
package com.miroro.sumo.messaging.composers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput

import com.miroro.sumo.common.models.SumoNotificationAudio
import com.miroro.sumo.common.models.SumoTextInputNotificationAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.R
import com.miroro.sumo.messaging.intent.IntentBuilder
import com.miroro.sumo.messaging.media.SumoMediaPlayerService
import com.miroro.sumo.messaging.models.AudioPlayerState
import com.miroro.sumo.messaging.models.BroadcastAudioState
import com.miroro.sumo.messaging.models.LegacyBasedProfile
import com.miroro.sumo.messaging.models.SumoAudioMetadata
import com.miroro.sumo.messaging.models.SumoNotificationEntity
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.receiver.SumoMediaPlayerEventsReceiver
import com.miroro.sumo.messaging.util.AudioHelper
import com.miroro.sumo.messaging.util.Helpers
import com.miroro.sumo.messaging.util.PresenterUtil
import com.miroro.sumo.messaging.util.SumoColorUtility

import java.util.regex.Pattern

import timber.log.Timber

/**
 *This Notification Composer will act as a mapper between two object.
 *[SumoNotificationEntity] will be the source object while
 * returned object will be the destination object.
 */

class SumoNotificationComposer(
    private val intentBuilder: IntentBuilder,
    private var notificationCompatBuilder: NotificationCompat.Builder
) {
    /**
     *This function will build the notification by
     *setting different custom notification ui based on
     * content.
     * @return: Pair<SumoNotificationMessage, Notification> if the build is success fully executed.
     */
    fun build(sumoNotificationEntity: SumoNotificationEntity) = runCatching {
        // Everything in build runs inside runCatching, so any exception, including one from the
        // fallback path or from builder.build(), comes back as a failed Result instead of being
        // thrown to the caller.
        val notificationMessage = sumoNotificationEntity.message

        val legacyBasedProfile = sumoNotificationEntity.profile.legacyBasedProfile
        // VoIP messages skip every step below and return whatever the shared builder already
        // holds: no reset, no styling, no actions.
        if (PresenterUtil.canExecuteVoip(notificationMessage)) {
            //Show incoming call notification
            return@runCatching Pair(notificationMessage, notificationCompatBuilder.build())
        }

        // The builder is a reused field, so actions from the previous build must be cleared here
        // or they would stack up on this notification.
        notificationCompatBuilder.clearActions()

        // These resets undo what the audio path leaves on the shared builder (delete intent,
        // colorized, only-alert-once), so a plain message built after an audio one does not
        // inherit them; the audio path sets them again inside setStyledNotification when it runs.
        notificationCompatBuilder = notificationCompatBuilder.apply {
            setAutoCancel(true)
            setChannelId(notificationMessage.channelId)
            setSmallIcon(legacyBasedProfile.smallIcon)
            setDeleteIntent(null)
            setColorized(false)
            setOnlyAlertOnce(false)
            try {
                // If building the custom RemoteViews layouts throws, the catch below replaces them
                // with the plain big-text layout.
                setStyledNotification(
                    notificationCompatBuilder = this,
                    sumoNotificationEntity,
                    intentContext = intentBuilder.intentContext,
                    intentBuilder
                )
            } catch (e: Exception) {
                // All three custom views are cleared so that no half-built layout from the failed
                // attempt, or from a previous build on the shared builder, stays attached next to
                // the big-text style.
                setCustomHeadsUpContentView(null)
                setCustomContentView(null)
                setCustomBigContentView(null)
                setLayoutStyle(this, sumoNotificationEntity)
            }
            // Each profile value falls back to a neutral default (priority 0, no vibration
            // pattern, color 0) so nothing carries over from the last build. Because this setColor
            // runs after styling, it replaces the smallIconColor the audio path set.
            legacyBasedProfile.priority?.let { setPriority(it.toInt()) } ?: setPriority(0)
            legacyBasedProfile.vibration?.let { setVibrate(it) } ?: setVibrate(null)
            legacyBasedProfile.iconColor?.let { setColor(it.toInt()) } ?: setColor(0)
            // Sound is set only when the profile has one; unlike the three lines above, there is
            // no reset branch for a null sound.
            legacyBasedProfile.sound?.let { sound ->
                setSound(sound, AudioManager.STREAM_NOTIFICATION)
            }
        }

        // Action buttons are attached only when the message has no audio. This checks
        // message.audio, while the player layout is chosen from richPushOptions.audio.
        if (notificationMessage.audio.isEmpty()) {
            addNotificationAction(sumoNotificationEntity = sumoNotificationEntity)
        }

        val notification = notificationCompatBuilder.build()

        // linkedMapOf keeps insertion order, so the logged fields always appear as notification,
        // then deliveryType.
        val logData = linkedMapOf<String, Any>(
            Pair("notification", notification.toString()),
            Pair("deliveryType", notificationMessage.deliveryType)
        )

        SumoLogger.logDebug(
            "messageComposed",
            "Successfully built notification properties",
            logData,
            notificationMessage.sumoMessageId,
            notificationMessage.correlationId
        )

        // The message is returned alongside the notification so the caller gets both from one
        // Result.
        return@runCatching Pair(notificationMessage, notification)
    }

    /**
     * Sets a plain big-text layout on the builder.
     *
     * @return NotificationCompat.Builder
     */
    private fun setLayoutStyle(
        notificationCompatBuilder: NotificationCompat.Builder,
        sumoNotificationEntity: SumoNotificationEntity
    ): NotificationCompat.Builder {
        val notificationMessage = sumoNotificationEntity.message
        val legacyBasedProfile = sumoNotificationEntity.profile.legacyBasedProfile

        // Title and body go through getFormattedText, so HTML markup is shown as styled text
        // rather than as raw tags.
        val title: CharSequence = getFormattedText(notificationMessage.title)
        val text: CharSequence = getFormattedText(notificationMessage.body)
        notificationCompatBuilder.apply {
            setContentTitle(title)
            setContentText(text)
            setLargeIcon(legacyBasedProfile.largeIcon)
            setContentIntent(intentBuilder.getActivityPendingIntent(sumoNotificationEntity.message))
            // BigTextStyle shows the whole formatted body and title when expanded, while the
            // collapsed view shows setContentText truncated.
            NotificationCompat.BigTextStyle()
                .bigText(text)
                .setBigContentTitle(title).also { setStyle(it) }
        }

        // Returns the same builder it was given; build ignores the return value and relies on the
        // mutation.
        return notificationCompatBuilder
    }

    /**
     * adds notification action to the action buttons
     *
     */
    private fun addNotificationAction(
        sumoNotificationEntity: SumoNotificationEntity,
    ) {
        // A null anywhere along richPushOptions, category or actions means no buttons are added;
        // otherwise each action becomes one button, in list order.
        sumoNotificationEntity
            .richPushOptions?.category
            ?.actions?.forEach { action ->
                val pendingIntent = if (action.foreground) {
                    // The action's foreground flag chooses which of the two IntentBuilder tap
                    // pending intents the button fires.
                    intentBuilder.getForegroundTapActionPendingIntent(
                        sumoNotificationEntity.message,
                        action
                    )
                } else {
                    intentBuilder.getBackgroundTapActionPendingIntent(
                        sumoNotificationEntity.message,
                        action
                    )
                }
                val notificationAction = when (action) {
                    is SumoTextInputNotificationAction -> {
                        // The typed reply comes back in the fired intent's RemoteInput results
                        // under the key SUMO_TAPPED_ACTION_REPLY, with placeHolderText shown as
                        // the hint.
                        val remoteInput =
                            RemoteInput.Builder("SUMO_TAPPED_ACTION_REPLY")
                                .setLabel(action.placeHolderText)
                                .build()
                        // Text-input actions fire the reply pending intent rather than the tap
                        // intent computed above; icon 0 means the button has no icon resource.
                        NotificationCompat.Action.Builder(
                            0, action.title,
                            intentBuilder.getReplyActionPendingIntent(
                                sumoNotificationEntity.message,
                                action
                            )
                        )
                            .addRemoteInput(remoteInput)
                            .build()
                    }
                    else -> {
                        // Every other action type is a plain button firing the foreground or
                        // background tap intent.
                        NotificationCompat.Action.Builder(0, action.title, pendingIntent).build()
                    }
                }
                notificationCompatBuilder.addAction(notificationAction)
            }
    }

    /**
     * Being in the companion, these helpers need no composer instance, which lets the public
     * Builder extension redraw the audio layout from a Bundle and a Context alone.
     */
    companion object {

        /**
         * set custom notification ui (expandable or non expandable) according to the layout defined
         *
         */
        private fun setStyledNotification(
            notificationCompatBuilder: NotificationCompat.Builder,
            sumoNotificationEntity: SumoNotificationEntity,
            intentContext: Context,
            intentBuilder: IntentBuilder
        ): NotificationCompat.Builder {
            val notificationMessage = sumoNotificationEntity.message
            val legacyBasedProfile = sumoNotificationEntity.profile.legacyBasedProfile

            // Formatted once here and shared by whichever layout branch runs below.
            val title: CharSequence = getFormattedText(notificationMessage.title)
            val text: CharSequence = getFormattedText(notificationMessage.body)

            // Three outcomes. Audio with a non-default URL gets the media-player layout. Audio
            // whose URL is the default placeholder gets the icon/image custom layout with an
            // activity tap intent, and so does no audio at all.
            sumoNotificationEntity
                .richPushOptions
                ?.audio?.also { notificationAudio: SumoNotificationAudio ->
                    val isDefaultAudio =
                        notificationAudio.url.toString().startsWith("android.resource://") &&
                                notificationAudio.url.toString().endsWith("/0")
                    if (!isDefaultAudio) {
                        // Metadata starts at position 0. A totalDuration of 0 is treated as
                        // unknown and measured through AudioHelper from the URL. A profile with no
                        // icon color gives LTGRAY.
                        SumoAudioMetadata(
                            audio = notificationAudio.url,
                            title = title,
                            desc = text,
                            currentPos = 0L,
                            imageUrl = notificationMessage.image,
                            smallIcon = legacyBasedProfile.smallIcon,
                            smallIconColor = legacyBasedProfile.iconColor?.toInt()
                                ?: Color.LTGRAY,
                            totalDuration = if (notificationAudio.totalDuration == 0L) {
                                // This measurement runs synchronously during build, so its cost is
                                // paid by the caller of build.
                                AudioHelper.getAudioDuration(
                                    intentContext,
                                    notificationAudio.url
                                )
                            } else {
                                notificationAudio.totalDuration
                            },
                            audioIconColor = notificationAudio.iconColor
                        ).also { metadata: SumoAudioMetadata ->
                            SumoMediaPlayerService.cancelProgressBarUpdater()
                            // Any running progress bar updater is stopped first, then the layout
                            // is drawn in the PLAYABLE state with only the play button wired. No
                            // builder-level content intent is set on this path; taps are handled
                            // on the title, text and image views.
                            setAudioStyledNotification(
                                notificationCompatBuilder,
                                context = intentContext,
                                audioMetadata = metadata,
                                message = notificationMessage,
                                playerState = AudioPlayerState.PLAYABLE.value
                            )
                        }
                    } else {
                        // Placeholder audio is handled exactly like no audio: tapping the
                        // notification body opens the activity from getActivityPendingIntent.
                        notificationCompatBuilder.setContentIntent(
                            intentBuilder.getActivityPendingIntent(notificationMessage)
                        )
                        setCustomNotification(
                            notificationCompatBuilder,
                            intentContext,
                            legacyBasedProfile,
                            title = title,
                            text = text
                        )
                    }
                }
                ?: run {
                    // Same as the placeholder-audio branch above.
                    notificationCompatBuilder.setContentIntent(
                        intentBuilder.getActivityPendingIntent(notificationMessage)
                    )
                    setCustomNotification(
                        notificationCompatBuilder,
                        intentContext,
                        legacyBasedProfile,
                        title = title,
                        text = text
                    )
                }
            // Returns the mutated builder; build ignores this value.
            return notificationCompatBuilder
        }

        /**
         * To show the media player notification.
         */
        fun NotificationCompat.Builder.setAudioStyledNotification(
            context: Context,
            bundle: Bundle
        ): NotificationCompat.Builder {
            // A missing state key gives an empty string, which falls to the else branch of the
            // player-state switch in setCustomAudioNotificationLayout.
            val playerState = bundle.getString("com.miroro.sumo.SERVICE_AUDIO_STATE").orEmpty()
            // Both the message and the audio metadata are rebuilt from the same bundle, so the
            // bundle must carry the fields of both.
            val notificationMessage = SumoNotificationMessage.fromBundle(bundle)
            // intentBuilder is left at its default here, a new IntentBuilder for the given
            // context.
            setAudioStyledNotification(
                this,
                context,
                SumoAudioMetadata.fromBundle(bundle),
                notificationMessage,
                playerState
            )
            return this
        }

        /**
         * To show the media player notification.
         */
        private fun setAudioStyledNotification(
            notificationCompatBuilder: NotificationCompat.Builder,
            context: Context,
            audioMetadata: SumoAudioMetadata,
            message: SumoNotificationMessage,
            playerState: String,
            intentBuilder: IntentBuilder = IntentBuilder(context)
        ) {
            // Collapsed layout, used for both the heads-up and the normal content view.
            val notificationLayout =
                RemoteViews(context.packageName, R.layout.custom_audio_notification)
            notificationCompatBuilder.setCustomAudioNotificationLayout(
                notificationLayout,
                audioMetadata,
                playerState,
                intentBuilder,
                message
            )

            // The expanded layout with a progress bar is used only when the duration is known,
            // that is, above zero.
            val notificationLayoutExpanded = RemoteViews(
                context.packageName,
                if (audioMetadata.totalDuration > 0) R.layout.expanded_audio_notification_with_progress else R.layout.expanded_audio_notification
            )
            // Both layouts go through the same state logic, so buttons and click intents match in
            // collapsed and expanded form.
            notificationCompatBuilder.setCustomAudioNotificationLayout(
                notificationLayoutExpanded,
                audioMetadata,
                playerState,
                intentBuilder,
                message
            )

            // Affects the expanded view only. A non-empty image URL is loaded into audio_image,
            // and the view is hidden if loading returns null. With no URL, the image is hidden and
            // the text may use up to six lines.
            if (!audioMetadata.imageUrl.isNullOrEmpty()) {
                val bitmap = Helpers().getImageBitmap(audioMetadata.imageUrl, context)
                if (bitmap != null) {
                    notificationLayoutExpanded.setImageViewBitmap(
                        com.miroro.sumo.messaging.R.id.audio_image,
                        bitmap
                    )
                } else {
                    notificationLayoutExpanded.setViewVisibility(
                        com.miroro.sumo.messaging.R.id.audio_image,
                        View.GONE
                    )
                }
            } else {
                notificationLayoutExpanded.setViewVisibility(
                    com.miroro.sumo.messaging.R.id.audio_image,
                    View.GONE
                )
                notificationLayoutExpanded.setInt(
                    com.miroro.sumo.messaging.R.id.audio_text,
                    "setMaxLines",
                    6
                )
            }

            // DecoratedCustomViewStyle wraps the custom views in the system header and action
            // area.
            NotificationCompat.DecoratedCustomViewStyle().also {
                notificationCompatBuilder.setStyle(it)
            }

            // Inside apply the explicit receiver is the same builder as this, so both call forms
            // act on one object.
            notificationCompatBuilder.apply {
                notificationCompatBuilder.setCustomHeadsUpContentView(notificationLayout)
                notificationCompatBuilder.setCustomContentView(notificationLayout)
                notificationCompatBuilder.setCustomBigContentView(notificationLayoutExpanded)
                // Dismissing the notification broadcasts DELETE, with the message and audio
                // metadata, to SumoMediaPlayerEventsReceiver.
                notificationCompatBuilder.setDeleteIntent(
                    intentBuilder.getAudioBroadcastPendingIntent(
                        message,
                        audioMetadata = audioMetadata,
                        SumoMediaPlayerEventsReceiver::class.java.name,
                        BroadcastAudioState.DELETE.value
                    )
                )

                setColorized(true)
                // With only-alert-once set, later redraws for state changes do not sound or
                // vibrate again while the notification is already showing.
                setOnlyAlertOnce(true)
                setSmallIcon(audioMetadata.smallIcon)
                setColor(audioMetadata.smallIconColor)
            }
        }

        /**
         * Formats milliseconds as minutes:seconds. For example, 605000 ms is 605 s, which is 10
         * min 5 s, giving 10:05, and 75000 ms gives 01:15.
         */
        private fun getFormattedDuration(milliseconds: Long): String {
            val secondsAgo = milliseconds / 1000
            val minutesAgo = secondsAgo / 60
            val secondsLeft = secondsAgo % 60
            // Values below 10 get a leading zero. Seconds are always below 60, so they are either
            // padded or in the 10 to 59 range.
            val minutes: Any =
                if (minutesAgo in 10L until 100L) minutesAgo.toInt() else "0$minutesAgo"
            val seconds: Any =
                if (secondsLeft in 10L until 100L) secondsLeft else "0$secondsLeft"

            return "$minutes:$seconds"
        }

        private fun NotificationCompat.Builder.setCustomAudioNotificationLayout(
            notificationLayout: RemoteViews,
            audioMetadata: SumoAudioMetadata,
            playerState: String,
            intentBuilder: IntentBuilder,
            message: SumoNotificationMessage
        ) {
            // As a Builder extension, setAutoCancel and setOngoing inside the RemoteViews apply
            // block reach the notification builder, while setInt, setViewVisibility and this refer
            // to the RemoteViews. Colors use the IntentBuilder's context.
            val context = intentBuilder.intentContext
            notificationLayout.apply {
                setTextViewText(R.id.audio_title, audioMetadata.title)
                setTextViewText(R.id.audio_text, audioMetadata.desc)
                // Play and pause start with the active tint; the state branches below may then
                // override it.
                setInt(
                    R.id.audio_play,
                    "setColorFilter",
                    SumoColorUtility.getActiveDefaultColor(
                        context,
                        audioMetadata.audioIconColor
                    )
                )
                setInt(
                    R.id.audio_pause,
                    "setColorFilter",
                    SumoColorUtility.getActiveDefaultColor(
                        context,
                        audioMetadata.audioIconColor
                    )
                )

                // Time labels and the progress tint are set only when the duration is known.
                if (audioMetadata.totalDuration > 0) {
                    setTextViewText(
                        R.id.currentProgress,
                        getFormattedDuration(audioMetadata.currentPos)
                    )
                    setTextViewText(
                        R.id.totalDuration,
                        getFormattedDuration(audioMetadata.totalDuration)
                    )

                    // RemoteViews.setColorStateList needs API 31 (S); an audio icon color of
                    // DKGRAY leaves the layout's own tint in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && audioMetadata.audioIconColor != Color.DKGRAY) {
                        setColorStateList(
                            R.id.progress_bar,
                            "setProgressTintList",
                            ColorStateList.valueOf(audioMetadata.audioIconColor)
                        )
                    }
                }

                // Bar max and progress are both in tenths of a second. For a 75000 ms track at
                // position 30000 ms, max is 750 and progress is 300, which is 40 percent.
                if (audioMetadata.totalDuration > 0) {
                    setProgressBar(
                        R.id.progress_bar,
                        (audioMetadata.totalDuration / 100).toInt(),
                        (audioMetadata.currentPos / 100).toInt(),
                        false
                    )
                }
                // The state string picks the visible buttons and their click intents; an unmatched
                // string, including an empty one, lands in else.
                when (playerState) {
                    AudioPlayerState.BUFFERING.value -> {
                        // Buffering greys out all four buttons, and this layout gets no click
                        // intents in this state.
                        setInt(
                            R.id.audio_play,
                            "setColorFilter",
                            SumoColorUtility.getInactiveDefaultColor(context)
                        )
                        setInt(
                            R.id.audio_pause,
                            "setColorFilter",
                            SumoColorUtility.getInactiveDefaultColor(context)
                        )

                        setInt(
                            R.id.audio_forward,
                            "setColorFilter",
                            SumoColorUtility.getInactiveDefaultColor(context)
                        )
                        setInt(
                            R.id.audio_replay,
                            "setColorFilter",
                            SumoColorUtility.getInactiveDefaultColor(context)
                        )
                        Timber.v("in buffering state")
                    }
                    // On error, taps on title, text and image still open the app, forward and
                    // replay are hidden, the play button becomes the error icon with its own tint,
                    // and the bar is zeroed.
                    AudioPlayerState.ERROR.value -> {
                        setOpenAppListeners(intentBuilder, message, audioMetadata, this)
                        setViewVisibility(R.id.audio_forward, View.GONE)
                        setViewVisibility(R.id.audio_replay, View.GONE)
                        setImageViewResource(R.id.audio_play, R.drawable.ic_error)
                        setInt(R.id.audio_play, "setColorFilter", Color.parseColor("#b00020"))
                        if (audioMetadata.totalDuration > 0) {
                            setProgressBar(
                                R.id.progress_bar,
                                0,
                                0,
                                false
                            )
                        }
                    }
                    // PLAYABLE and COMPLETE both wire the play button to a PLAY broadcast plus the
                    // open-app taps.
                    AudioPlayerState.PLAYABLE.value, AudioPlayerState.COMPLETE.value -> {
                        setPlayListener(this, intentBuilder, message, audioMetadata)
                    }
                    AudioPlayerState.PLAYING.value -> {
                        // While playing, the notification is marked ongoing and not
                        // auto-cancelled. Play is swapped for pause, and replay and forward are
                        // shown with the active tint.
                        setAutoCancel(false)
                        setOngoing(true)
                        setInt(
                            R.id.audio_replay,
                            "setColorFilter",
                            SumoColorUtility.getActiveDefaultColor(
                                context,
                                audioMetadata.audioIconColor
                            )
                        )

                        setInt(
                            R.id.audio_forward,
                            "setColorFilter",
                            SumoColorUtility.getActiveDefaultColor(
                                context,
                                audioMetadata.audioIconColor
                            )
                        )
                        setViewVisibility(R.id.audio_play, View.GONE)
                        setViewVisibility(R.id.audio_replay, View.VISIBLE)
                        setViewVisibility(R.id.audio_forward, View.VISIBLE)
                        setViewVisibility(R.id.audio_pause, View.VISIBLE)

                        setListeners(this, intentBuilder, message, audioMetadata)
                    }

                    // Same visible buttons and ongoing flags as PLAYING, but no click intents are
                    // attached, so the buttons do nothing until the next redraw.
                    AudioPlayerState.REPLAY_FORWARD_BUFFERING.value -> {
                        setAutoCancel(false)
                        setOngoing(true)
                        setViewVisibility(R.id.audio_play, View.GONE)
                        setViewVisibility(R.id.audio_replay, View.VISIBLE)
                        setViewVisibility(R.id.audio_forward, View.VISIBLE)
                        setViewVisibility(R.id.audio_pause, View.VISIBLE)
                    }
                    else -> {
                        // Any other state gets the open-app taps, a tinted forward button and a
                        // hidden replay button; no play broadcast is attached.
                        setOpenAppListeners(intentBuilder, message, audioMetadata, this)

                        setInt(
                            R.id.audio_forward,
                            "setColorFilter",
                            SumoColorUtility.getActiveDefaultColor(
                                context,
                                audioMetadata.audioIconColor
                            )
                        )
                        setViewVisibility(R.id.audio_replay, View.GONE)
                    }
                }
            }
        }

        /**
         * Wires all four playback buttons; each sends its BroadcastAudioState value, with the
         * message and metadata, to SumoMediaPlayerEventsReceiver.
         */
        private fun setListeners(
            notificationLayout: RemoteViews,
            intentBuilder: IntentBuilder,
            message: SumoNotificationMessage,
            audioMetadata: SumoAudioMetadata
        ) {
            setPlayListener(notificationLayout, intentBuilder, message, audioMetadata)
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_pause,
                intentBuilder.getAudioBroadcastPendingIntent(
                    message,
                    audioMetadata,
                    SumoMediaPlayerEventsReceiver::class.java.name,
                    BroadcastAudioState.PAUSE.value
                )
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_replay,
                intentBuilder.getAudioBroadcastPendingIntent(
                    message,
                    audioMetadata,
                    SumoMediaPlayerEventsReceiver::class.java.name,
                    BroadcastAudioState.REPLAY.value
                )
            )

            notificationLayout.setOnClickPendingIntent(
                R.id.audio_forward,
                intentBuilder.getAudioBroadcastPendingIntent(
                    message,
                    audioMetadata,
                    SumoMediaPlayerEventsReceiver::class.java.name,
                    BroadcastAudioState.FORWARD.value
                )
            )
        }

        /**
         * Used directly by PLAYABLE and COMPLETE, and through setListeners by PLAYING, so open-app
         * taps are always attached whenever play is wired.
         */
        private fun setPlayListener(
            notificationLayout: RemoteViews,
            intentBuilder: IntentBuilder,
            message: SumoNotificationMessage,
            audioMetadata: SumoAudioMetadata
        ) {
            setOpenAppListeners(intentBuilder, message, audioMetadata, notificationLayout)
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_play,
                intentBuilder.getAudioBroadcastPendingIntent(
                    message,
                    audioMetadata,
                    SumoMediaPlayerEventsReceiver::class.java.name,
                    BroadcastAudioState.PLAY.value
                )
            )
        }

        private fun setOpenAppListeners(
            intentBuilder: IntentBuilder,
            message: SumoNotificationMessage,
            audioMetadata: SumoAudioMetadata,
            notificationLayout: RemoteViews
        ) {
            // One pending intent carrying the message and audio metadata is shared by title, text
            // and image, so tapping any of them does the same thing.
            val onNotificationTappedIntent = intentBuilder.getPendingIntentWithAudio(
                message,
                audioMetadata
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_title,
                onNotificationTappedIntent
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_text,
                onNotificationTappedIntent
            )
            notificationLayout.setOnClickPendingIntent(
                R.id.audio_image,
                onNotificationTappedIntent
            )
        }

        private fun setCustomNotification(
            notificationCompatBuilder: NotificationCompat.Builder,
            context: Context,
            legacyBasedProfile: LegacyBasedProfile,
            title: CharSequence,
            text: CharSequence
        ) {
            // Collapsed view for non-audio messages; it is always the icon variant, regardless of
            // image.
            val notificationLayout =
                RemoteViews(context.packageName, R.layout.custom_notification_with_icon)
            notificationLayout.setTextViewText(R.id.title, title)
            notificationLayout.setTextViewText(R.id.text, text)

            // The expanded view is the image variant only when the profile has an image bitmap;
            // the check below repeats the same condition to fill it.
            val notificationLayoutExpanded = RemoteViews(

                context.packageName,
                if (legacyBasedProfile.image == null) {
                    R.layout.expanded_custom_notification_with_icon
                } else {
                    R.layout.expanded_custom_notification_with_image
                }
            )

            if (legacyBasedProfile.image != null) {
                notificationLayoutExpanded.setImageViewBitmap(R.id.image, legacyBasedProfile.image)
            }

            // The large icon goes into both views when present; without one, the layouts keep
            // whatever their resources define.
            legacyBasedProfile.largeIcon?.run {
                notificationLayoutExpanded.setImageViewBitmap(R.id.largeIcon, this)
                notificationLayout.setImageViewBitmap(R.id.largeIcon, this)
            }
            notificationLayoutExpanded.setTextViewText(R.id.title, title)
            notificationLayoutExpanded.setTextViewText(R.id.text, text)

            // As in the audio path, the decorated style keeps the system header around these
            // custom views.
            NotificationCompat.DecoratedCustomViewStyle().also {
                notificationCompatBuilder.setStyle(it)
            }

            notificationCompatBuilder.apply {
                notificationCompatBuilder.setCustomHeadsUpContentView(notificationLayout)
                notificationCompatBuilder.setCustomContentView(notificationLayout)
                notificationCompatBuilder.setCustomBigContentView(notificationLayoutExpanded)
            }
        }

        private fun getFormattedText(text: String?): CharSequence {
            // The result is wrapped in a SpannableString whether or not HTML was found.
            return SpannableString(
                if (validateHtml(text)) {
                    Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    text
                }
            )
        }

        private fun validateHtml(text: String?): Boolean {
            // The pattern matches a '<', then any mix of double-quoted strings, single-quoted
            // strings or characters other than quotes and '>', then a '>'. So <b>Hi</b> matches
            // and a > b does not. It is recompiled on every call.
            val htmlPattern = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"
            val pattern: Pattern = Pattern.compile(htmlPattern)
            // Null text counts as not HTML.
            return text?.let {
                pattern.matcher(it).find()
            } ?: false
        }
    }
}
