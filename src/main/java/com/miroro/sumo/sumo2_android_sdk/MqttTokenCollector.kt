/*
 * Passes each new MQTT token on to DeviceHelper, which updates the device record and emits it on
 * its update flow.
 */
package com.miroro.sumo.sumo2_android_sdk

import kotlinx.coroutines.flow.FlowCollector

internal class MqttTokenCollector(private val helper: DeviceHelper) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        helper.setTokenToUpdateDevice(value)
    }
}
