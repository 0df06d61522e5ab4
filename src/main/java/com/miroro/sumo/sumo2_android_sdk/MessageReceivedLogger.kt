/*
 * Logs each message that arrives through either the Firebase or the MQTT source. Construction
 * starts a GlobalScope coroutine that merges both event flows, logs once when collection starts,
 * and then writes one debug entry per message. Collection lasts as long as those flows run and is
 * not tied to any lifecycle here.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.fcm.SumoFirebaseMessaging
import com.miroro.sumo.mqtt.SumoMqttMessaging

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

class MessageReceivedLogger(
    private val firebaseMessaging: SumoFirebaseMessaging,
    private val sumoMqttMessaging: SumoMqttMessaging
) {
   init {
      GlobalScope.launch {
          merge(
              firebaseMessaging.messageReceivedEvent,
              sumoMqttMessaging.getMessageReceivedEvent()
          )
              .onStart {
                  SumoLogger.logSuccess(
                      action = "notificationReceivedStarted",
                      detailMessage = "notification received flow started"
                  )
              }
              .collect {
                  // Missing ids become empty strings, so the log call always gets non-null values.
                  val correlationId = it.getString("correlationId") ?: ""
                  val messageId = it.getString("messageId") ?: ""
                  SumoLogger.logDebug(
                      action = "notificationReceived",
                      detailMessage = "notification received by sdk",
                      detailsMap = linkedMapOf("notification" to it),
                      messageId = messageId,
                      correlationId = correlationId

                  )
              }
      }
   }
}
