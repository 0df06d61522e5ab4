/*
 * Wraps SumoMQTTServiceClient behind SumoMqttMessaging and feeds device tokens into a shared flow.
 * getToken launches a service start in externalScope on the given dispatcher. Once that job
 * completes, it posts a device-token request to the main looper with this object as the callback.
 * Because that request finishes later, getToken returns whatever token the flow's replay cache
 * already holds, and a newly fetched token reaches callers through getNewTokenEvent. onSuccess
 * emits a token only when it differs from the cached one; onFailure disconnects the client and
 * logs.
 */
package com.miroro.sumo.mqtt

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.miroro.store.sumomqttclient.SumoMQTTServiceClient
import com.miroro.store.sumomqttclient.SumoMQTTServiceClientCallback
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.mqtt.di.MQTTTokenEvent
import com.miroro.sumo.mqtt.di.MessageReceivedEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SumoMqttMessagingImpl(
	private val sumoMQTTServiceClient: SumoMQTTServiceClient,
	@MQTTTokenEvent private val newMqttTokenFlow: MutableSharedFlow<String>,
	@MessageReceivedEvent private val messageReceivedEvent: MutableSharedFlow<Bundle>,
	private val externalScope: CoroutineScope = GlobalScope,
	private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : SumoMqttMessaging, SumoMQTTServiceClientCallback {
	
	override fun getToken(): String {
		startServiceAndGetDeviceToken()
		
		return getLastToken()
	}
	
	/**
	 * starts sumo MQTT service and fetches device token
	 */
	private fun startServiceAndGetDeviceToken() {
		try {
			// startMqttService wraps its body in runCatching, so a failed service start still
			// completes the job normally and the token request is still posted; the completion
			// cause is non-null when the job is cancelled.
			startMqttService().invokeOnCompletion {
				// Process the result on the main thread
				Handler(Looper.getMainLooper()).post {
					// This rethrow runs later on the main looper, outside the surrounding try, so
					// the catch below does not handle it.
					it?.let { throw it }
					sumoMQTTServiceClient.getDeviceToken(this@SumoMqttMessagingImpl)
				}
			}
		} catch (e: Exception) {
			val sdkException = SumoSDKException(
				feature = SumoFeature.REGISTER_PROFILE,
				source = SourceError.MQTT,
				errorType = SDKError.TOKEN_GENERATION,
				message = "SumoMQTT Service Client failed for getDeviceToken",
				cause = e
			)
			SumoLogger.logError(
				"sumoMQTTServiceClient",
				"Failed to get device token from SumoMQTT Service.",
				sdkException
			)
			throw sdkException
		}
	}
	
	override fun getNewTokenEvent(): SharedFlow<String> = newMqttTokenFlow.asSharedFlow()
	
	/**
	 * Unlike getNewTokenEvent, the mutable flow is returned without asSharedFlow.
	 */
	override fun getMessageReceivedEvent(): SharedFlow<Bundle> = messageReceivedEvent
	
	private val startMqttService: () -> Job = {
		externalScope.launch(dispatcher) {
			runCatching {
				if (sumoMQTTServiceClient.isServiceAvailable) {
					SumoLogger.logDebug(
						"sumoMQTTServiceClient",
						"SumoMQTT Service is available, starting service."
					)
					sumoMQTTServiceClient.startService()
				} else {
					SumoLogger.logError(
						"sumoMQTTServiceClient",
						"SumoMQTT Service not available. Please install it"
					)
				}
			}.onSuccess {
				SumoLogger.logSuccess(
					"startServiceAndGetDeviceToken",
					"Sumo MQTT Service started successfully, fetching device token"
				)
			}.onFailure { e ->
				val message = e.message
				// A null message, or one naming the background-start case, is logged at
				// debug-error level instead of error.
				if (message != null && !message.contains("app is in background uid null")) {
					SumoLogger.logError(
						"sumoMQTTServiceClient",
						"Failed to start MQTT Service. ${e.message}",
						e
					)
				} else {
					SumoLogger.logDebugError(
						"sumoMQTTServiceClient",
						"Failed to start MQTT Service. ${e.message}",
						e
					)
				}
			}
		}
	}
	
	/**
	 * Returns the last emitted token from the newMqttTokenFlow, or an empty string if no tokens have been emitted.
	 * This runs in a runBlocking scope.
	 */
	private fun getLastToken(): String {
		var lastToken = ""
		runBlocking {
			val replayCache = newMqttTokenFlow.replayCache
			if (replayCache.isNotEmpty()) {
				// last() picks the newest token when the cache holds more than one.
				lastToken = replayCache.last()
			}
		}
		return lastToken
	}
	
	/**
	 *  handles success scenarios of the MQTT service.
	 */
	override fun onSuccess(bundle: Bundle?) {
		val deviceToken = bundle?.getString("deviceToken")
		if (deviceToken != null) {
			// Comparing with the cached token keeps a repeated token from being emitted to
			// subscribers again.
			if (getLastToken() != deviceToken) {
				SumoLogger.logDebug(
					"getDeviceToken",
					"SumoMQTT Service returned token: $deviceToken"
				)
				// tryEmit does not suspend; its Boolean result is not checked.
				newMqttTokenFlow.tryEmit(deviceToken)
			} else {
				SumoLogger.logDebug(
					"getDeviceToken",
					"SumoMQTT Service returned old token: $deviceToken"
				)
			}
		} else {
			SumoLogger.logError(
				"getDeviceToken",
				"SumoMQTT Service returned null token"
			)
		}
	}
	
	/**
	 *  handles failure scenarios of the MQTT service.
	 */
	override fun onFailure(throwable: Throwable?) {
		try {
			// Disconnect runs first and its own failure is caught, so the token failure below is
			// logged either way.
			sumoMQTTServiceClient.disconnect()
			SumoLogger.logDebug(
				"disconnectSumoMQTTServiceClient",
				"Disconnect SumoMQTT Service Client"
			)
		} catch (e: Exception) {
			SumoLogger.logError(
				"disconnectSumoMQTTServiceClient",
				"Failed to disconnect SumoMQTT Service Client. ${e.message}",
				e
			)
		}
		if (throwable == null) {
			SumoLogger.logError(
				"getDeviceToken",
				"Failed to get device token from SumoMQTT Service."
			)
		} else {
			SumoLogger.logError(
				"getDeviceToken",
				"Failed to get device token from SumoMQTT Service.. ${throwable.message}",
				throwable
			)
		}
	}
}
