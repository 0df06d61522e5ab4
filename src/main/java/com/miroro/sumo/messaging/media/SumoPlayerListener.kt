/*
 * Turns ExoPlayer events into notification states through
 * SumoMediaPlayerService.updateNotification, sharing the mutable bundle that the service also
 * stores for the notification. End of playback and errors both lead to the service stopping, while
 * a ready player shows as playing only when the bundle's playWhenReady flag is true.
 */
package com.miroro.sumo.messaging.media

import android.content.Context
import android.os.Bundle
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.AudioPlayerState
import com.miroro.sumo.messaging.models.SumoNotificationMessage

internal class SumoPlayerListener(val context: Context, var bundle: Bundle) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_ENDED) {
            // Rewinds the stored position to 0 so a later play starts from the beginning.
            bundle.putLong("audioCurrentPosition", 0)
            SumoMediaPlayerService.updateNotification(
                context,
                bundle,
                AudioPlayerState.COMPLETE.value
            )
        }
        // A player prepared by a pause has the flag false and stays shown as paused.
        if (state == Player.STATE_READY && bundle.getBoolean(SumoMediaPlayerService.PLAYER_WHEN_READY))
            SumoMediaPlayerService.updateNotification(
                context,
                bundle,
                AudioPlayerState.PLAYING.value
            )

    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        // Any change of play intent stops the progress countdown; a PLAYING report restarts it.
        SumoMediaPlayerService.cancelProgressBarUpdater()
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        val message = SumoNotificationMessage.fromBundle(bundle)
        SumoLogger.logDebugError(
            "richPushNotification-audio",
            "error when tried to play audio",
            error,
            hashMapOf(Pair("message", message)),
            correlationId = message.correlationId
        )
        SumoMediaPlayerService.updateNotification(context, bundle, AudioPlayerState.ERROR.value)
    }
}
