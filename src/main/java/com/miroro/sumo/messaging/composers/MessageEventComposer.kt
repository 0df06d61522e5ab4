/*
 * Turns an incoming notification message into an AckEvent that reports an ack or delivered event
 * to the backend, and serialises such events into a JSON object with a single "messageEvents"
 * array. build copies identifiers from the message, fills app and user settings from the stored
 * options map or, failing that, from SumoOptionsFactory, and adds device details and a fresh
 * timestamp. buildMessageEvents and buildMessageEvent take events already built, often stored as
 * JSON strings, drop the ones that fail validation with a logged warning, and wrap the rest.
 */
package com.miroro.sumo.messaging.composers

import android.content.Context

import com.google.gson.Gson
import com.miroro.sumo.common.models.DeliveryLocation
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.models.UserAction
import com.miroro.sumo.common.usecase.SumoOptionsMapUseCase
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.AckEvent
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.util.DeviceConfigUtil

import java.time.ZonedDateTime
import java.util.ArrayList

import kotlinx.coroutines.runBlocking

/**
 * Builds the payload in order to transmit ack/delivered message events
 */
class MessageEventComposer(
    private val context: Context,
    private val sumoOptionsMapUseCase: SumoOptionsMapUseCase = SumoOptionsMapUseCase.getInstance(context)
) {
    companion object {
        /**
         * Read again on every access, so each event gets the time at which it was built, as
         * ZonedDateTime's ISO-8601 text with offset and zone.
         */
        private val dateTime: String
            get() = ZonedDateTime.now().toString()
    }

    /**
     * Build the AckEvent object that is used to represent ack/delivered events to backend
     */
    fun build(
        msg: SumoNotificationMessage,
        userAction: UserAction,
        deliveryLocation: DeliveryLocation
    ): AckEvent {

        // Blocks the calling thread until the options are loaded; a failed load gives null, which
        // selects the SumoOptionsFactory fallback below.
        val sumoOptionsMapData = runBlocking { sumoOptionsMapUseCase.get().getOrNull() }

        val channelId = msg.channelId

        val event = AckEvent()
        event.correlationId = msg.correlationId
        event.messageId = msg.sumoMessageId
        event.deliveryMode = msg.deliveryType

        sumoOptionsMapData?.let {

            // A key absent from the map still yields a string, because toString on a null value
            // gives "null".
            event.appUUID = sumoOptionsMapData.sumoOptionsMap["appId"].toString()
            event.consumerId = sumoOptionsMapData.sumoOptionsMap["consumerId"].toString()
            event.sdkVersion = sumoOptionsMapData.sumoOptionsMap["sdkVersion"].toString()
            event.countryCode = sumoOptionsMapData.sumoOptionsMap["countryCode"].toString()
            event.siteId = sumoOptionsMapData.sumoOptionsMap["siteId"].toString()
            event.domainNumber = sumoOptionsMapData.sumoOptionsMap["domainNumber"].toString()
            event.userId = sumoOptionsMapData.sumoOptionsMap["userId"].toString()
            event.osDeviceId = sumoOptionsMapData.sumoOptionsMap["osDeviceId"].toString()
            event.deviceId = sumoOptionsMapData.sumoOptionsMap["deviceId"].toString()

        } ?: run {

            // Same nine keys as the branch above, read from the in-memory factory map instead of
            // the stored one.
            event.appUUID = SumoOptionsFactory.sumoOptionsMap["appId"].toString()
            event.consumerId = SumoOptionsFactory.sumoOptionsMap["consumerId"].toString()
            event.sdkVersion = SumoOptionsFactory.sumoOptionsMap["sdkVersion"].toString()
            event.countryCode = SumoOptionsFactory.sumoOptionsMap["countryCode"].toString()
            event.siteId = SumoOptionsFactory.sumoOptionsMap["siteId"].toString()
            event.domainNumber = SumoOptionsFactory.sumoOptionsMap["domainNumber"].toString()
            event.userId = SumoOptionsFactory.sumoOptionsMap["userId"].toString()
            event.osDeviceId = SumoOptionsFactory.sumoOptionsMap["osDeviceId"].toString()
            event.deviceId = SumoOptionsFactory.sumoOptionsMap["deviceId"].toString()
        }


        // Device type is fixed text, while the IP address and manufacturer come from the device
        // helper.
        val device = DeviceConfigUtil.getDevice(context)
        event.deviceType = "android"
        event.deviceIPAddress = device.getIPAddress()
        event.deviceModel = device.getDeviceManufacturer()

        event.receivedTimestamp = dateTime
        event.userAction = userAction.action
        event.deliveryLocation = deliveryLocation.location
        event.channel = channelId

        return event
    }


    /**
     * Each string is parsed on its own and kept only if isValidAck passes. For example, three
     * strings with one invalid give an array of two events plus one warning, and an empty list
     * gives an empty "messageEvents" array.
     */
    fun buildMessageEvents(ackEvents: List<String>): String {
        val events = ArrayList<AckEvent>()
        ackEvents.forEach {
            val ackEvent: AckEvent = Gson().fromJson(it, AckEvent::class.java)
            if (ackEvent.isValidAck()) {
                events.add(ackEvent)
            } else {
                SumoLogger.logWarn(
                    "buildAckEvent",
                    "Failed to build ack message!!!",
                    linkedMapOf("ackEvent" to it)
                )
            }
        }
        return Gson().toJson(hashMapOf("messageEvents" to events))
    }

    /**
     * The only check here is a non-null, non-empty userId. When it fails, the output keeps the
     * same shape but holds an empty array, so callers always get a "messageEvents" key.
     */
    fun buildMessageEvent(ackEvent: AckEvent): String {
        return if (ackEvent.userId != null && ackEvent.userId!!.isNotEmpty()) {
            Gson().toJson(hashMapOf("messageEvents" to arrayOf(ackEvent)))
        } else {
            SumoLogger.logWarn(
                "buildAckEvent",
                "Failed to build ack message!!!",
                linkedMapOf("ackEvent" to ackEvent)
            )
            Gson().toJson(hashMapOf("messageEvents" to ArrayList<AckEvent>()))
        }
    }
}
