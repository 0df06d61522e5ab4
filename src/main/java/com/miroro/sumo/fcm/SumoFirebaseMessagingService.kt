/*
 * Receives FCM callbacks and relays new tokens and message extras into injected shared flows. It
 * also hands each message to the notification processor. Hilt fills the lateinit fields before the
 * callbacks run.
 */
package com.miroro.sumo.fcm

import android.os.Bundle

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.miroro.sumo.fcm.di.MessageReceivedEvent
import com.miroro.sumo.fcm.di.NewTokenEvent
import com.miroro.sumo.messaging.processors.SumoNotificationProcessor

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

import timber.log.Timber

@AndroidEntryPoint
class SumoFirebaseMessagingService : Hilt_SumoFirebaseMessagingService() {
    /// Inject the SharedFlow instance for new token event
    @Inject
    @NewTokenEvent
    lateinit var newTokenEvent: MutableSharedFlow<String>

    @Inject
    @MessageReceivedEvent
    lateinit var messageReceivedEvent: MutableSharedFlow<Bundle>

    /// Inject the SumoNotificationProcessor instance for processing the received notifications.
    @Inject
    lateinit var sumoNotificationProcessor: SumoNotificationProcessor

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Timber.tag("SumoLogger.kt").i("Received Notification with messageId: ${remoteMessage.messageId} with message originalPriority as ${remoteMessage.originalPriority}" +
            " and priority as ${remoteMessage.priority}")
        // The event is emitted before processing, with Bundle.EMPTY when the message has no intent
        // extras. tryEmit never suspends; it returns false and drops the value when the flow's
        // buffer is full.
        messageReceivedEvent.tryEmit(remoteMessage.toIntent()?.extras ?: Bundle.EMPTY)
        sumoNotificationProcessor.process(remoteMessage)
    }

    /**
     * The token is emitted with tryEmit, so with no collectors and no replay cache it is not kept
     * for later subscribers.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Timber.d("Refreshed fcm token.")
        /// emit the token to the new token event
        newTokenEvent.tryEmit(token)
    }
}
