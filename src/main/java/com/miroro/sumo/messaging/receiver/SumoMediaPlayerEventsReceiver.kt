/*
 * Turns audio-state broadcasts for rich notifications into commands for SumoMediaPlayerService.
 * onReceive acts only when the extras carry the flag named by SUMO_HAS_SET_BROADCAST_NOTIFICATION,
 * then hands the audio state string to startIntentService. That method copies all extras into a
 * service intent. On a new thread it then stops the service, only logs, or starts it in the
 * foreground, depending on the state. The static SumoMediaPlayerService.closingService flag is set
 * to true for close and false for pause, before the stop call.
 */
package com.miroro.sumo.messaging.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.media.SumoMediaPlayerService
import com.miroro.sumo.messaging.models.BroadcastAudioState
import com.miroro.sumo.messaging.models.SumoNotificationIntentTypes
import com.miroro.sumo.messaging.models.SumoNotificationMessage

import java.util.Locale

class SumoMediaPlayerEventsReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // getBoolean returns false when the key is absent, so intents without the flag are
        // dropped; a null context is passed on and handled in startIntentService.
        if (intent != null && intent.extras != null && intent.extras!!.getBoolean(SumoNotificationIntentTypes.SUMO_HAS_SET_BROADCAST_NOTIFICATION.action)) {
            startIntentService(context, intent, intent.extras?.getString("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", "") ?: "")
        }
    }
    private fun startIntentService(context: Context?, intent: Intent, mediaAction: String) {
        context?.let {
            val intentService = Intent(context, SumoMediaPlayerService::class.java)
            // The copy leaves the incoming intent untouched while the state is written back under
            // the same key for the service intent.
            val extras = Bundle(intent.extras)
            extras.putString("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", mediaAction)
            intentService.putExtras(extras)
            try{
                // Pause, close and delete only log and stop the player; any other state starts it in the foreground
                object : Thread() {
                    override fun run() {
                        // Each branch compares the raw string against a BroadcastAudioState value,
                        // so a string that matches none of them falls to the else branch and
                        // starts the service.
                        if (mediaAction == BroadcastAudioState.PAUSE.value) {
                            SumoMediaPlayerService.closingService = false
                            val message = SumoNotificationMessage.fromBundle(extras)
                            // The log tag and the audioState entry both come from the enum's
                            // string form lowercased with Locale.ROOT; the message and its
                            // correlationId are rebuilt from the copied extras.
                            SumoLogger.logTrace("${ BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT)}Action", "updating notification", linkedMapOf("audioState" to BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT), "message" to message), correlationId = message.correlationId)
                            it.stopService(intentService)
                        } else if (mediaAction == BroadcastAudioState.CLOSE.value) {
                            SumoMediaPlayerService.closingService = true
                            val message = SumoNotificationMessage.fromBundle(extras)
                            SumoLogger.logTrace("${ BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT)}Action", "updating notification", linkedMapOf("audioState" to BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT), "message" to message), correlationId = message.correlationId)
                            it.stopService(intentService)
                        } else if (mediaAction == BroadcastAudioState.DELETE.value) {
                            // Delete only logs and neither starts nor stops the service.
                            val message = SumoNotificationMessage.fromBundle(extras)
                            SumoLogger.logTrace("${ BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT)}Action", "updating notification", linkedMapOf("audioState" to BroadcastAudioState.from(mediaAction).toString().lowercase(Locale.ROOT), "message" to message), correlationId = message.correlationId)
                        } else {
                            try {
                                // This call has its own try because it runs on the new thread,
                                // where the outer catch no longer applies.
                                ContextCompat.startForegroundService(it, intentService)
                            } catch (ex: Exception) {
                                SumoLogger.logError("richPushNotification-audio", "Error occurred while starting the service", ex)
                            }
                        }

                    }
                }.start()
            }catch (ex: Exception) {
                // This only catches failures in creating or starting the thread; a failure to start
                // the service inside run is handled there.
                SumoLogger.logError("richPushNotification-audio", "Error occurred while starting the service", ex)
            }
        }

    }
}
