package com.miroro.sumo.common.models

/**
 * Information about the current device used for push notification registration
 *
 * @property appUUID Unique identfier that the caller app will generate within its installation.
 * Few examples are: a hash of the logged in user and the caller app's identifier merged together,
 * the userId the user is logged in with etc. This field must not contain PII.
 * @property osDeviceId: Unique identifier assigned by the mobile device's operating system (OS).
 * @property deviceType Platform the caller app is currently running on. It's defaulted to
 * [SumoDeviceType.ANDROID].
 * @property token Push token of the device.
 * @property deliveryType Delivery type of the push notifications, either
 * [SumoDeliveryType.CLIENT] or [SumoDeliveryType.SYSTEM].
 *
 */
data class Device(
    var appUUID: String,
    var osDeviceId: String,
    var deviceType: SumoDeviceType = SumoDeviceType.ANDROID,
    var token: String,
    var deliveryType: SumoDeliveryType,
    var optIn: Boolean = true,
    var isCorporateDevice: Boolean? = null,
    var userPreferredLang: String? = null
)
