/*
 * Runs audio for rich push notifications as a foreground service: intents carrying a notification
 * bundle and an audio action reach onStartCommand, which plays, pauses, seeks by five seconds or
 * closes. One ExoPlayer is held in the companion object and shared with SumoPlayerListener, which
 * reports playing, complete and error states back through updateNotification. updateNotification
 * redraws the notification from the bundle, runs a one-second countdown timer while playing, and
 * stops the service on completion or error. The companion's closingService flag tells onDestroy
 * whether the tracked notifications still need to be paused.
 */
package com.miroro.sumo.messaging.media

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.channel.SumoNotificationChannelManager
import com.miroro.sumo.messaging.composers.SumoNotificationComposer
import com.miroro.sumo.messaging.models.AudioPlayerState
import com.miroro.sumo.messaging.models.BroadcastAudioState
import com.miroro.sumo.messaging.models.SumoAudioMetadata
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.util.Helpers
import com.miroro.sumo.messaging.util.SumoColorUtility

internal class SumoMediaPlayerService : Service() {

    companion object {
        /**
         * A single process-wide player; pausePlayer and releasePlayer release it and set it to
         * null, and initializePlayer builds a new one only when it is null.
         */
        private var player: ExoPlayer? = null

        /**
         * Bundle key whose true value marks audio that should show as playing once ready, which
         * SumoPlayerListener checks on STATE_READY.
         */
        const val PLAYER_WHEN_READY: String = "playWhenReady"
        private var currentUri: Uri? = null
        const val AUDIO_STATE_FROM_SERVICE = "com.miroro.sumo.SERVICE_AUDIO_STATE"

        /**
         * Holds the running progress timer; updateNotification cancels it before it may start a
         * new one.
         */
        var progressBarUpdater: CountDownTimer? = null
        /**
         * Set before a stop that should not pause the tracked notifications (close action,
         * completion, error); onDestroy reads it and then clears it.
         */
        var closingService = false

        fun getDefaultTrackSelector(context: Context) = DefaultTrackSelector(context)

        fun getExoPlayerBuilder(context: Context) = ExoPlayer.Builder(context)

        /**
         * Zero when no player exists, so seeks computed from it count from the beginning.
         */
        val playerCurrentPosition: Long
            get() = player?.currentPosition ?: 0L

        fun updateNotification(
            context: Context,
            bundle: Bundle,
            state: String
        ) {
            // Any earlier countdown stops first; only a PLAYING state below starts a new one.
            cancelProgressBarUpdater()
            val sumoMessage = SumoNotificationMessage.fromBundle(bundle)
            // Stored in the bundle so that postNotification, which composes from the bundle alone,
            // sees the new state.
            bundle.putString(AUDIO_STATE_FROM_SERVICE, state)

            SumoLogger.logDebug(
                "${AudioPlayerState.from(state).toString().lowercase()}NotificationUpdated",
                "updating notification",
                hashMapOf(
                    Pair("audioState", AudioPlayerState.from(state).toString().lowercase()),
                    Pair("message", sumoMessage)
                ),
                sumoMessage.sumoMessageId,
                sumoMessage.correlationId
            )
            val audioTotalDuration = bundle.getLong("audioTotalDuration")
            // The countdown runs to one second before the end: total 60000 ms at position 20000 ms
            // gives 60000 - 20000 - 1000 = 39000 ms. With a duration of 0, or in any other state,
            // one notification is posted without a timer.
            if (state == AudioPlayerState.PLAYING.value && audioTotalDuration > 0)
                updateProgressBar(
                    context,
                    bundle,
                    sumoMessage,
                    audioTotalDuration - bundle.getLong(
                        "audioCurrentPosition"
                    ) - 1000
                )
            else
                postNotification(context, sumoMessage, bundle)

            // Completion and error rewind the shared player to 0 without playing, then stop the
            // service with closingService set so onDestroy does not pause and repost the
            // notifications.
            if (state == AudioPlayerState.COMPLETE.value || state == AudioPlayerState.ERROR.value) {
                player?.let {
                    it.playWhenReady = false
                    it.seekTo(0)
                }
                closingService = true
                context.stopService(Intent(context, SumoMediaPlayerService::class.java).apply {
                    putExtras(bundle)
                })
            }
        }

        fun cancelProgressBarUpdater() {
            progressBarUpdater?.cancel()
        }

        // Refreshes the notification's progress once per second until playback ends
        private fun updateProgressBar(
            context: Context,
            bundle: Bundle,
            message: SumoNotificationMessage,
            remainingTime: Long
        ): CountDownTimer {
            // Ticks every 1000 ms; each tick derives the position from the time left, e.g. total
            // 60000 with 39000 left gives 21000, and writes it back into the shared bundle before
            // reposting.
            progressBarUpdater = object : CountDownTimer(remainingTime, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    val audioTotalDuration = bundle.getLong("audioTotalDuration")
                    bundle.putLong(
                        "audioCurrentPosition",
                        audioTotalDuration - millisUntilFinished
                    )
                    postNotification(context, message, bundle)
                }

                // At the end the bar is shown full, with the position equal to the total.
                override fun onFinish() {
                    val audioTotalDuration = bundle.getLong("audioTotalDuration")
                    bundle.putLong("audioCurrentPosition", audioTotalDuration)
                    postNotification(context, message, bundle)
                }

            }.start()
            // Non-null because it was assigned just above.
            return progressBarUpdater!!
        }

        internal fun postNotification(
            context: Context,
            sumoMessage: SumoNotificationMessage,
            bundle: Bundle
        ) {
            val builder = NotificationCompat
                .Builder(context, sumoMessage.channelId)
            with(SumoNotificationComposer) { builder.setAudioStyledNotification(context, bundle) }
            val notification = builder.build()
            // The sumoMessageId tag plus notificationId identify the notification, so each repost
            // replaces it in place; cancelNotification uses the same pair.
            NotificationManagerCompat
                .from(context)
                .notify(
                    sumoMessage.sumoMessageId, sumoMessage.notificationId, notification
                )
        }
    }

    /**
     * Bundles of notifications that have started audio, keyed by notificationId, which is also the
     * media item's id; playPlayer uses it to find the bundle of the item currently playing.
     */
    private var playerMap: MutableMap<Int, Bundle> = mutableMapOf()
    /**
     * Media item index for seeks; nothing here changes it, so it stays 0.
     */
    private var currentItem = 0

    override fun onBind(intent: Intent): IBinder? = null

    private var channelName = "richPushNotification-audio"
    /**
     * Fixed foreground notification id derived from the channel name string.
     */
    private var notificationId = channelName.hashCode()

    override fun onCreate() {
        super.onCreate()
        SumoLogger.logTrace(
            "startingAudioService",
            "NotificationAudioPlayerService is starting"
        )
        // Above Android 11 the media playback foreground type is passed; earlier versions use the
        // two-argument form. Calling startForeground in onCreate promotes the service as soon as
        // it starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            startForeground(
                notificationId,
                mediaNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        } else {
            startForeground(notificationId, mediaNotification())
        }
    }

    /**
     * Silent placeholder that keeps the service in the foreground; the per-message audio
     * notifications are posted separately by postNotification.
     */
    private fun mediaNotification(): Notification =
        NotificationCompat
            .Builder(
                this,
                SumoNotificationChannelManager.createChannelId(
                    "sumo_default_service_channel", "2.9.0"
                )
            )
            .setSubText("Audio player is in progress")
            .setSmallIcon(Helpers().getLauncherIcon(this))
            .setColor(SumoColorUtility.getDefaultColor(this))
            .setSilent(true)
            .build()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val bundle = intent?.extras
            if (bundle != null) {
                val audioState = bundle.getString("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", "")
                // Intents without an audio action change nothing and ask the system not to restart
                // the service for them.
                if (audioState.isEmpty())
                    return START_NOT_STICKY

                val sumoNotificationMessage = SumoNotificationMessage.fromBundle(bundle)
                SumoLogger.logTrace(
                    "${BroadcastAudioState.from(audioState).toString().lowercase()}Action",
                    "${BroadcastAudioState.from(audioState).toString().lowercase()} action is clicked",
                    hashMapOf(
                        Pair("audioState", BroadcastAudioState.from(audioState).toString()),
                        Pair("sumoNotificationMessage", sumoNotificationMessage)
                    ),
                    sumoNotificationMessage.sumoMessageId,
                    sumoNotificationMessage.correlationId
                )

                if (audioState == BroadcastAudioState.PLAY.value)
                    playPlayer(bundle)
                else if (audioState == BroadcastAudioState.PAUSE.value)
                    pausePlayer(bundle)
                else if (audioState == BroadcastAudioState.REPLAY.value) {
                    // Rewinds five seconds but not below zero: 12000 ms gives 7000, 3000 ms gives
                    // 0.
                    val timeRemaining =
                        if (playerCurrentPosition > 5000) playerCurrentPosition - 5000 else 0L
                    bundle.putLong("audioCurrentPosition", timeRemaining)
                    playPlayer(bundle, true)
                } else if (audioState == BroadcastAudioState.FORWARD.value) {
                    // Forward adds five seconds with no upper bound applied here.
                    bundle.putLong("audioCurrentPosition", playerCurrentPosition + 5000)
                    playPlayer(bundle, true)
                } else if (audioState == BroadcastAudioState.CLOSE.value) {
                    // Marked as closing so onDestroy, which runs once the service stops, skips
                    // pausing the tracked notifications.
                    closingService = true
                    stopSelf()
                }
            }
        } catch (exception: Exception) {
            // Failures are only logged; the method still returns START_STICKY.
            SumoLogger.logDebugError(
                channelName,
                "Error processing notification audio event",
                detailsMap = hashMapOf(Pair("bundle", intent?.extras.toString()))
            )
        }
        // Handled actions return START_STICKY, asking the system to restart the service if it is
        // killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the player is stopped and released because pausePlayer reads the live
        // player's position.
        if (!closingService)
            pauseAllMapNotifications()
        // The close mark holds for this stop only; the next service starts out not closing.
        closingService = false
        cancelProgressBarUpdater()
        player?.stop()
        releasePlayer()
        SumoLogger.logTrace(
            "stopAudioService",
            "NotificationAudioPlayerService is closed"
        )
        // Removes the placeholder notification along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    private fun playPlayer(bundle: Bundle, fromSeek: Boolean = false) {
        // Audio already playing is paused first, saving its position into its tracked bundle;
        // pausePlayer releases the player, so initializePlayer below builds a fresh one for this
        // bundle.
        player?.let {
            if (it.isPlaying) {
                val mediaItem = it.getMediaItemAt(currentItem)
                if (playerMap.containsKey(mediaItem.mediaId.toInt())) {
                    playerMap[mediaItem.mediaId.toInt()]?.let { bundle -> pausePlayer(bundle) }
                }
            }
        }
        // Marks this bundle so the listener reports PLAYING once the player is ready.
        bundle.putBoolean(PLAYER_WHEN_READY, true)
        initializePlayer(bundle, true)
        player?.play()
        // fromSeek picks REPLAY_FORWARD_BUFFERING instead of BUFFERING for the first state shown.
        updateNotification(
            this,
            bundle,
            (if (fromSeek) AudioPlayerState.REPLAY_FORWARD_BUFFERING else AudioPlayerState.BUFFERING).value
        )
    }


    private fun initializePlayer(bundle: Bundle, playWhenReady: Boolean) {
        val sumoAudioMetadata: SumoAudioMetadata = SumoAudioMetadata.fromBundle(bundle)

        val trackSelector = getDefaultTrackSelector(this).buildUponParameters()
        // Used both as the media item id and as the playerMap key, tying the player's item back to
        // its notification.
        val notificationId = bundle.getInt("notificationId")
        // A running player keeps its item and position; a new one starts the notification's audio
        // where it was left.
        if (player == null) {
            currentUri = sumoAudioMetadata.audio
            player = getExoPlayerBuilder(this)
                .setTrackSelector(DefaultTrackSelector(this, trackSelector.build()))
                .build()
                .apply {
                    addListener(listener(bundle))
                    setMediaItem(MediaItem.Builder().setUri(currentUri).setMediaId("$notificationId").build())
                    // A new player starts at the position the metadata carries, at item index
                    // currentItem.
                    seekTo(currentItem, sumoAudioMetadata.currentPos)
                    prepare()
                }
        }
        // Applied to new and running players alike; pausePlayer passes false.
        player?.playWhenReady = playWhenReady
        // Records or replaces the bundle for this notification.
        playerMap[notificationId] = bundle
    }


    /**
     * Each new player gets a listener bound to the bundle that created it, the same object stored
     * in playerMap, so the listener's position writes show up there.
     */
    private fun listener(bundle: Bundle): Player.Listener =
        SumoPlayerListener(this, bundle)

    private fun pausePlayer(bundle: Bundle) {
        player?.let {
            // With the player still present this only sets playWhenReady false and re-records the
            // bundle.
            initializePlayer(bundle, false)
            bundle.putBoolean(PLAYER_WHEN_READY, false)
            // Saves where playback stopped so a later play can resume there.
            bundle.putLong("audioCurrentPosition", it.currentPosition)
            it.pause()
            if (!closingService)
                updateNotification(this, bundle, AudioPlayerState.PLAYABLE.value)
            // The player is released after each pause; the next play builds a new one.
            releasePlayer()
        }
        player = null
    }

    /**
     * Cancels the notification only when a player existed, cancelNotification is true and a bundle
     * is given.
     */
    private fun releasePlayer(bundle: Bundle? = null, cancelNotification: Boolean = false) {
        player?.let {
            it.release()
            if (cancelNotification)
                bundle?.let { cancelNotification(bundle) }
        }
        player = null
    }

    private fun pauseAllMapNotifications() {
        // Each tracked bundle goes to pausePlayer in the map's insertion order.
        for ((_, bundle) in playerMap) {
            pausePlayer(bundle)
        }
    }

    fun cancelNotification(bundle: Bundle) {
        val notificationId = bundle.getInt("notificationId")
        val messageId = bundle.getString("sumoMessageId") ?: ""
        // Cancels by the same tag and id pair that postNotification used.
        NotificationManagerCompat.from(this).cancel(messageId, notificationId)
    }
}
