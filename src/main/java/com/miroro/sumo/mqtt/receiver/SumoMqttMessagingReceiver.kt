/*
 * Handles broadcasts that carry MQTT messages. Each intent's extras are published to the shared
 * message flow and, when present, passed to the notification processor. Hilt's generated base
 * class injects both fields.
 */
package com.miroro.sumo.mqtt.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.miroro.sumo.messaging.processors.SumoNotificationProcessor
import com.miroro.sumo.mqtt.di.MessageReceivedEvent

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

import timber.log.Timber

@AndroidEntryPoint
class SumoMqttMessagingReceiver : Hilt_SumoMqttMessagingReceiver() {

    @Inject
    @MessageReceivedEvent
    lateinit var messageReceivedEvent: MutableSharedFlow<Bundle>
    @Inject
    lateinit var sumoNotificationProcessor: SumoNotificationProcessor

    override fun onReceive(context: Context, intent: Intent) {
        // Must come first, because Hilt's generated base class injects the fields here. Without it
        // the lateinit fields stay unset.
        super.onReceive(context, intent)

        val payload: Bundle? = intent.extras
        // tryEmit does not suspend. A missing payload still emits Bundle.EMPTY, so collectors see
        // every broadcast.
        messageReceivedEvent.tryEmit(payload ?: Bundle.EMPTY)
        // Only a non-null payload reaches the processor. A null one is just logged as an error.
        payload?.also {
            Timber.d("Successfully received message from MQTT: $payload")
            sumoNotificationProcessor.process(it)
        } ?: Timber.e("Failfully received message from MQTT: $payload")
    }

}
