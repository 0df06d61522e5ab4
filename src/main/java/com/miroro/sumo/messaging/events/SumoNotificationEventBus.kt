/*
 * Routes notification events to five injected shared flows: background, foreground,
 * content-available, tapped-action and voip. Foreground, content-available, voip and tapped-action
 * messages are emitted as given. Intents on the background path go through
 * emitNotificationToBackgroundFlow, which uses bundle flags to pick the tapped-action branch or
 * the background branch. Both branches wait about a second, record a READ acknowledgement at the
 * BACKGROUND location, and only then emit. The only shared state is the last intent emitted on the
 * background flow, which is used to skip a repeat delivery of that same intent.
 */
package com.miroro.sumo.messaging.events

import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.di.BackgroundNotificationsEvent
import com.miroro.sumo.messaging.di.ContentAvailableNotificationsEvent
import com.miroro.sumo.messaging.di.ForegroundNotificationsEvent
import com.miroro.sumo.messaging.di.TappedActionNotificationsEvent
import com.miroro.sumo.messaging.di.VoipNotificationsEvent
import com.miroro.sumo.messaging.intent.IntentBuilder
import com.miroro.sumo.messaging.models.BroadcastAudioState
import com.miroro.sumo.messaging.models.SumoNotificationIntentTypes
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.messaging.processors.AcknowledgeNotification
import com.miroro.sumo.messaging.receiver.SumoMediaPlayerEventsReceiver
import com.miroro.sumo.messaging.util.SumoNotificationUtility

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Use to propagate notification events via shared flows: background, foreground,
 * content-available, tapped-action and voip events.
 */

class SumoNotificationEventBus(private val applicationContext: Context,
                               @BackgroundNotificationsEvent private val backgroundNotificationsEventBus: MutableSharedFlow<SumoNotificationMessage>,
                               @ForegroundNotificationsEvent private val foregroundNotificationsEventBus: MutableSharedFlow<SumoNotificationMessage>,
                               @ContentAvailableNotificationsEvent private val contentAvailableNotificationsEventBus: MutableSharedFlow<SumoNotificationMessage>,
                               @TappedActionNotificationsEvent private val tappedActionNotificationsEventBus: MutableSharedFlow<SumoTappedNotificationAction>,
                               @VoipNotificationsEvent private val voipNotificationsEventBus: MutableSharedFlow<SumoNotificationMessage>,
) {
    /**
     * Set only after a background emit has run; tapped-action intents never update it.
     */
    private var lastIntentFromBgEventBus: Intent? = null
    var mutableContentCallback: SumoMutableContentCallback? = null

    /**
     * Each getter returns the injected flow instance itself, so collectors and the emit methods
     * below share one stream whose buffering and replay come from the injected configuration.
     */
    val backgroundNotificationsEvent: MutableSharedFlow<SumoNotificationMessage>
        get() = backgroundNotificationsEventBus

    val foregroundNotificationsEvent: MutableSharedFlow<SumoNotificationMessage>
        get() = foregroundNotificationsEventBus

    val contentAvailableNotificationsEvent: MutableSharedFlow<SumoNotificationMessage>
        get() = contentAvailableNotificationsEventBus

    val tappedActionNotificationsEvent: MutableSharedFlow<SumoTappedNotificationAction>
        get() = tappedActionNotificationsEventBus

    val voipNotificationsEvent: MutableSharedFlow<SumoNotificationMessage>
        get() = voipNotificationsEventBus

    suspend fun emitNotificationToBackgroundFlow(intent: Intent) {
        val lastReceivedFromBgFlow = lastIntentFromBgEventBus

        // The event is handled only when the intent is not the one last emitted on the background
        // flow, checked first by reference and then by equals; an intent with no extras is dropped
        // silently.
        if (lastReceivedFromBgFlow == null || lastReceivedFromBgFlow !== intent) {
            if (lastReceivedFromBgFlow != intent) {
                val intentBundle = intent.extras ?: return

                // The tapped branch needs SUMO_IS_TAPPED_ACTION true and
                // SUMO_HAS_SET_BG_NOTIFICATION false; for example, both flags true, or the tapped
                // flag missing, sends the intent to the background branch.
                if (intentBundle.getBoolean("SUMO_IS_TAPPED_ACTION", false) && !intentBundle.getBoolean(SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action,
                    false)) {
                    processTappedNotificationEvent(intent)
                } else {
                    processBackgroundNotificationEvent(intent)
                }
            }
        }
    }

    /**
     * Processes the notification that was tapped from the notification drawer
     */
    private suspend fun processTappedNotificationEvent(intent: Intent) {
        val tappedNotificationAction = SumoNotificationUtility.getSumoTappedNotificationAction(
            applicationContext,
            intent
        )

        // A null action means the intent could not be turned into a tapped action, so it is logged
        // at debug level and nothing is acknowledged or emitted.
        if (tappedNotificationAction == null) {
            SumoLogger.logDebug(
                "tappedAction",
                "Intent is tapped intent, but no message passed",
                linkedMapOf(
                    "tappedIntent" to intent.toString()
                )
            )

            return
        }

        // The caller is suspended about one second before anything happens; the acknowledgement
        // runs before the emit, and because its failures are caught, the action is emitted even
        // when the ack cannot be stored.
        delay(1000)
        acknowledgeOnNotificationTap(tappedNotificationAction.notification)
        emitNotificationToTappedActionFlow(tappedNotificationAction)
    }

    /**
     * Processes the notification that was received in the background
     */
    private suspend fun processBackgroundNotificationEvent(intent: Intent) {
        val intentBundle = intent.extras ?: return

        // The delay comes before the flag check, so even intents that are dropped below still hold
        // the caller for about a second.
        delay(1000)

        // drops the event unless the background notification flag is set
        if (!intentBundle.getBoolean(
                SumoNotificationIntentTypes.SUMO_HAS_SET_BG_NOTIFICATION.action, false)
        ) {
            return
        }

        val sNotificationMessage = SumoNotificationMessage.fromBundle(intentBundle)

        acknowledgeOnNotificationTap(sNotificationMessage)
        backgroundNotificationsEventBus.emit(sNotificationMessage)
        // Recorded after the emit so that a redelivery of this same intent is skipped by the guard
        // in emitNotificationToBackgroundFlow.
        lastIntentFromBgEventBus = intent

        // send broadcast to stop playing notification sound since message is read
        if (sNotificationMessage.audio.isNotEmpty()) {
            // Only messages with audio get this cleanup: a DELETE audio-state broadcast addressed
            // to SumoMediaPlayerEventsReceiver, then cancelling the posted notification by tag
            // sumoMessageId and id notificationId; messages without audio leave their notification
            // in place.
            val broadcastIntent = IntentBuilder(applicationContext).getAudioBroadcastIntent(
                SumoMediaPlayerEventsReceiver::class.java.name,
                BroadcastAudioState.DELETE.value,
                sNotificationMessage
            )
            applicationContext.sendBroadcast(broadcastIntent)

            // dismiss the posted notification
            NotificationManagerCompat.from(applicationContext).cancel(sNotificationMessage.sumoMessageId, sNotificationMessage.notificationId)
        }
    }

    /**
     * Wraps AcknowledgeNotification so any Exception is logged rather than thrown, which lets both
     * callers go on to emit their event.
     */
    private suspend fun acknowledgeOnNotificationTap(sumoNotificationMessage: SumoNotificationMessage) {
        try {
            // notification message ack of background ones
            AcknowledgeNotification.getInstance(applicationContext).process(sumoNotificationMessage, UserAction.READ, DeliveryLocation.BACKGROUND)
        } catch (exception: Exception) {
            SumoLogger.logError(
                "addNotificationAck",
                "failed to persist ack. ${exception.message}",
                exception
            )
        }
    }

    /**
     * These are plain pass-throughs with no delay, deduplication or acknowledgement; whether emit
     * suspends depends on the injected flow's buffer settings and how far behind its collectors
     * are.
     */
    suspend fun emitNotificationToForegroundFlow(sumoNotificationMessage: SumoNotificationMessage) {
        foregroundNotificationsEventBus.emit(sumoNotificationMessage)
    }

    suspend fun emitNotificationToContentAvailableFlow(sumoNotificationMessage: SumoNotificationMessage) {
        contentAvailableNotificationsEventBus.emit(sumoNotificationMessage)
    }

    suspend fun emitNotificationToVoipFlow(sumoNotificationMessage: SumoNotificationMessage) {
        voipNotificationsEventBus.emit(sumoNotificationMessage)
    }

    suspend fun emitNotificationToTappedActionFlow(sumoTappedNotificationAction: SumoTappedNotificationAction) {
        tappedActionNotificationsEventBus.emit(sumoTappedNotificationAction)
    }
}
