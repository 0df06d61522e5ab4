/*
 * Holds the app, device and delivery details of one message acknowledgement as mutable strings
 * that all start empty. It can render them as a JSON-shaped string and check that the required
 * ones are filled. Callers set the fields and then call isValidAck, which logs the whole event
 * through toString when the check fails.
 */
package com.miroro.sumo.messaging.models

import com.miroro.sumo.common.utils.SumoLogger

class AckEvent{
    var correlationId: String = ""
    var messageId: String = ""
    var deliveryMode: String = ""
    var appUUID: String = ""
    var consumerId: String = ""
    var sdkVersion: String = ""
    var countryCode: String = ""
    var siteId: String = ""
    var domainNumber: String = ""
    var userId: String = ""
    var deviceId : String = ""
    var osDeviceId : String = ""
    var receivedTimestamp: String = ""
    var deviceType: String = ""
    var deviceIPAddress: String = ""
    var deviceModel: String = ""
    var channel: String = ""
    var userAction: String = ""
    var deliveryLocation: String = ""

    /**
     * Each value is placed between quotes as it stands, so every field appears as a string and an
     * unset one appears as "".
     */
    override fun toString(): String {
        return "{\"correlationId\":\"$correlationId\"," +
                "\"messageId\":\"$messageId\",\"deliveryMode\":\"$deliveryMode\",\"appUUID\":\"$appUUID\"," +
                "\"consumerId\":\"$consumerId\",\"sdkVersion\":\"$sdkVersion\"," +
                "\"countryCode\":\"$countryCode\",\"siteId\":\"$siteId\",\"domainNumber\":\"$domainNumber\"," +
                "\"userId\":\"$userId\",\"deviceId\":\"$deviceId\",\"osDeviceId\":\"$osDeviceId\"," +
                "\"receivedTimestamp\":\"$receivedTimestamp\",\"deviceType\":\"$deviceType\"," +
                "\"deviceIPAddress\":\"$deviceIPAddress\",\"deviceModel\":\"$deviceModel\",\"channel\":\"$channel\"," +
                "\"userAction\":\"$userAction\",\"deliveryLocation\":\"$deliveryLocation\"}"
    }

    /**
     * Returns true only when every field except correlationId and userId is non-empty. A single
     * blank field, such as an unset channel, makes it false.
     */
    fun isValidAck(): Boolean {
        if (messageId.isNotEmpty() && deliveryMode.isNotEmpty() && appUUID.isNotEmpty() && consumerId.isNotEmpty() && sdkVersion.isNotEmpty() &&
            countryCode.isNotEmpty() && siteId.isNotEmpty() && domainNumber.isNotEmpty() && deviceId.isNotEmpty() && osDeviceId.isNotEmpty() &&
            receivedTimestamp.isNotEmpty() && deviceType.isNotEmpty() && deviceIPAddress.isNotEmpty() && deviceModel.isNotEmpty() &&
            channel.isNotEmpty() && userAction.isNotEmpty() && deliveryLocation.isNotEmpty()
        ) {
            return true
        }
        SumoLogger.logWarn("validateAck", "Ack Event has invalid argument: ${this}")
        return false
    }
}
