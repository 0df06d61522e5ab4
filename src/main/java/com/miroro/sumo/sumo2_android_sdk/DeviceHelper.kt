/*
 * Builds and keeps the SDK's single Device record for this handset and keeps its push token
 * current. The constructor checks the Android ID and fixes the delivery type: FCM when Play
 * Services are available, MQTT otherwise. It then launches a coroutine that collects the new-token
 * flow of the matching messaging source. Each new token reaches setTokenToUpdateDevice through a
 * collector, which updates the shared Device and emits it on a replayed flow. getSumoDevice also
 * refreshes the token on demand before returning that same mutable instance.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.common.models.Device
import com.miroro.sumo.common.models.SumoDeliveryType
import com.miroro.sumo.common.models.SumoDeviceType
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.deviceconfig.DeviceConfig
import com.miroro.sumo.fcm.SumoFirebaseMessaging
import com.miroro.sumo.mqtt.SumoMqttMessaging
import com.miroro.sumo.profile_service.type.DeliveryType
import com.miroro.sumo.profile_service.type.DeviceType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * @property deviceConfig - Sumo Provided OS device details - Ex. <br>
 *     `osDeviceId` of a device
 *
 * <br>
 * @see [com.miroro.sumo.common.models.Device]
 */
class DeviceHelper(
        private val deviceConfig: DeviceConfig,
        private val firebaseMessaging: SumoFirebaseMessaging,
        private val sumoMqttMessaging: SumoMqttMessaging,
) {
    /**
     * replay = 1 lets a late subscriber receive the last updated device. tryEmit still succeeds
     * when there are no subscribers and stores the device in the replay cache.
     */
    private val updatedDeviceEvent = MutableSharedFlow<Device>(replay = 1)
    private val sumoDevice: Device

    init {
        // Runs first so the SDK enums carry the service's raw values before any Device or delivery
        // type is built.
        setSdkEnumVals()
        // Empty or blank IDs make construction throw, so no device is ever created without an
        // identity.
        if (deviceConfig.androidId.isNullOrEmpty() || deviceConfig.androidId.isBlank()) {
            throw IllegalArgumentException(
                    "|osDeviceId| cannot be blank. osDeviceId=$deviceConfig.androidId"
            )
        }

        // appUUID and token start empty; the token is filled in later by the collectors or by
        // getSumoDevice.
        sumoDevice =
                Device(
                        appUUID = "",
                        osDeviceId = deviceConfig.androidId,
                        deviceType = SumoDeviceType.ANDROID,
                        token = "",
                        deliveryType = getDeliveryType()
                )

        // Only the flow for the chosen delivery type is collected; any other type only logs.
        GlobalScope.launch {
            when (sumoDevice.deliveryType) {
                SumoDeliveryType.FCM -> {
                    firebaseMessaging.newTokenEvent.collect(FirebaseTokenCollector(this@DeviceHelper))
                }
                SumoDeliveryType.MQTT -> {
                    sumoMqttMessaging.getNewTokenEvent().collect(MqttTokenCollector(this@DeviceHelper))
                }
                else -> {
                    SumoLogger.logDebug(
                            "startListenForNewTokenEvent",
                            "Listening for |Token| updates",
                            linkedMapOf(Pair("device", sumoDevice.toString()))
                    )
                }
            }
        }
    }

    internal fun setTokenToUpdateDevice(token: String) {
        // An equal token is ignored, so subscribers get one event per actual change.
        if (sumoDevice.token != token) {
            sumoDevice.token = token
            SumoLogger.logDebug(
                    "receivedNewTokenEvent",
                    "Received new |token|",
                    linkedMapOf(Pair("device", sumoDevice.toString()))
            )
            // tryEmit does not suspend, and it emits the shared Device instance itself.
            updatedDeviceEvent.tryEmit(sumoDevice)
        }
    }

    private fun setSdkEnumVals() {
        // Copies the profile service raw values into the SDK enums.
        SumoDeviceType.ANDROID.rawValue = DeviceType.ANDROID.rawValue
        SumoDeliveryType.FCM.rawValue = DeliveryType.FCM.rawValue
        SumoDeliveryType.MQTT.rawValue = DeliveryType.MQTT.rawValue
    }

    suspend fun getSumoDevice(): Device {
        when (sumoDevice.deliveryType.rawValue) {
            // A null Firebase token is stored as an empty string.
            DeliveryType.FCM.toString() -> sumoDevice.token = firebaseMessaging.getToken() ?: ""
            DeliveryType.MQTT.toString() -> sumoDevice.token = sumoMqttMessaging.getToken()
        }

        // Returns the same mutable instance that the token collectors update.
        return sumoDevice
    }

    fun getOsDeviceId(): String {
        return sumoDevice.osDeviceId
    }

    /**
     * Returns the device's delivery type; before the device exists it is FCM when
     * Play Services are available and MQTT otherwise.
     */
    fun getDeliveryType(): SumoDeliveryType {
        return sumoDevice?.deliveryType
                ?: (if (deviceConfig.isPlayServicesAvailable) SumoDeliveryType.FCM
                else SumoDeliveryType.MQTT)
    }

    /**
     * Read-only view, so callers can subscribe but cannot emit.
     */
    fun getUpdatedDeviceEvent(): SharedFlow<Device> {
        return updatedDeviceEvent.asSharedFlow()
    }
}
