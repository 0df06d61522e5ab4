package com.miroro.sumo.mqtt

import android.os.Bundle

import kotlinx.coroutines.flow.SharedFlow

/**
 * Interface (wrapper) for Sumo MQTT messaging
 */
interface SumoMqttMessaging {
	/**
	 * May return an empty string when no token has arrived yet. Later tokens arrive through
	 * getNewTokenEvent.
	 */
	fun getToken(): String
	fun getNewTokenEvent(): SharedFlow<String>
	fun getMessageReceivedEvent(): SharedFlow<Bundle>
}
