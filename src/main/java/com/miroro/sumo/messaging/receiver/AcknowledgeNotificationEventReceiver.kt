/*
 * Listens for a broadcast asking for pending acknowledgements to be processed, and runs
 * AckEventProcessor.processPendingAck on a new background thread. The shared
 * AckEventProcessor.isProcessing flag is set before the work is submitted. It is cleared when the
 * work ends or when setup fails, so a trigger that arrives during an active run is ignored. One
 * receiver instance is kept in the companion object.
 */
package com.miroro.sumo.messaging.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.processors.AckEventProcessor

import java.util.concurrent.Executors

import kotlinx.coroutines.runBlocking

import timber.log.Timber

internal class AcknowledgeNotificationEventReceiver(context: Context, private val ackEventProcessor: AckEventProcessor = AckEventProcessor.getInstance(context)): BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Both conditions must hold, and a missing extra reads as false, so broadcasts without it
        // do nothing.
        if(!AckEventProcessor.isProcessing && intent.getBooleanExtra(TRIGGER_ACK_NOTIFICATION_PROCESSOR, false)) {
            runCatching {
                val executor = Executors.newSingleThreadExecutor()
                AckEventProcessor.isProcessing = true
                executor.submit {
                    // runBlocking bridges the suspending processor call onto the executor's
                    // thread, which stays busy until processing ends.
                    runBlocking {
                        try {
                            SumoLogger.logTrace("acknowledgeNotificationEventReceiver", "processing pending acks")
                            ackEventProcessor.processPendingAck()
                        } finally {
                            AckEventProcessor.isProcessing = false
                        }
                    }
                }
                // shutdown lets the submitted task finish, accepts no further tasks and then
                // releases the thread.
                executor.shutdown()
            }.onFailure {
                Timber.e(it, "Failed to check subscription health")
                AckEventProcessor.isProcessing = false
            }

        }
    }

    companion object {
        const val ACKNOWLEDGE_NOTIFICATION_EVENT_LISTENER = "com.miroro.notification.platform.ACKNOWLEDGE_NOTIFICATION_EVENT_LISTENER"
        const val TRIGGER_ACK_NOTIFICATION_PROCESSOR = "triggerAckNotificationEventProcessor"
        @Volatile
        private var instance: AcknowledgeNotificationEventReceiver? = null

        /**
         * Double-checked locking over the volatile field returns one shared receiver, built from
         * the first context passed in.
         */
        fun getInstance(context: Context): AcknowledgeNotificationEventReceiver = instance ?: synchronized(this) {
            instance ?: buildAcknowledgeNotificationEventReceiver(context).also { instance = it }
        }

        private fun buildAcknowledgeNotificationEventReceiver(context: Context) =
            AcknowledgeNotificationEventReceiver(context = context)
    }
}
