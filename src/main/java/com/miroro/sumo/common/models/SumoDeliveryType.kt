/*
 * Lists the push delivery channels, each with its string value.
 */
package com.miroro.sumo.common.models

enum class SumoDeliveryType(var rawValue: String) {
    MQTT("MQTT"),
    FCM("FCM")
}
