/*
 * Forwards Sumo SDK notification flows to React Native JavaScript as device events. setupEvents
 * records this instance's collector job in a companion-level slot shared by all instances. It
 * cancels and waits for the job that was there before, then launches one collector per flow as
 * children of that job. Each collected message or tapped action becomes a WritableMap and is
 * emitted under a fixed event name, so the newest instance takes over the flows from older ones.
 */
package com.miroro.sumo.rn.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.sumo2_android_sdk.Sumo
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Collects events from the Sumo SDK and re-emits them to the React Native side as
 * [WritableMap] payloads.
 */
class SumoNotificationEvents(
    private val sumo: Sumo,
    private val reactContext: ReactContext
) {

    /**
     * Parent of all five collector coroutines; as a SupervisorJob, a failure in one collector does
     * not cancel its siblings, while cancelling this job stops them all.
     */
    private val collectors = SupervisorJob()

    /**
     * Shared by every instance, so a new instance can find and stop the collectors of the previous
     * one.
     */
    private companion object {
        private val lock = Any()
        // Collector job of the instance that most recently called setupEvents, read and replaced
        // only under lock.
        private var current: Job? = null
    }

    /**
     * Subscribes to all Sumo notification flows and forwards each emission to the RN bridge.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun setupEvents() {
        // Reads the old job and installs this one in a single locked step, so two concurrent calls
        // each see a different predecessor; on the first call previous is null.
        val previous = synchronized(lock) { current.also { current = collectors } }
        GlobalScope.launch {
            // Stop the collectors of an earlier instance so this one can attach to the flows.
            if (previous !== collectors) previous?.cancelAndJoin()
            // Collectors start only after cancelAndJoin returns, so the old subscriptions are gone
            // before the subscription-count checks below run; otherwise each check would still
            // count the old collector and skip.
            collectAndReEmitForegroundEvent()
            collectAndReEmitBackgroundEvent()
            collectAndReEmitContentAvailableEvent()
            collectAndReEmitOnTappedEvent()
            collectAndReEmitVoipEvent()
        }
    }

    private fun collectAndReEmitForegroundEvent() {
        // GlobalScope is not tied to the React context, so the collector keeps running until the
        // flow completes or a later instance calls setupEvents, even after this object is gone.
        GlobalScope.launch(collectors) {
            // Only forward when there is no existing subscriber yet
            if (sumo.onForegroundNotificationSubscriptionCount() < 1) {
                // collect suspends for as long as the flow emits, ending only when the flow
                // completes or collectors is cancelled.
                sumo.onForegroundNotificationEvent().collect { message ->
                    onForegroundSumoNotificationEvent(message)
                }
            }
        }
    }

    private fun collectAndReEmitBackgroundEvent() {
        GlobalScope.launch(collectors) {
            // Same guard as the foreground collector, so a second setupEvents on this instance
            // does not add a duplicate subscriber.
            if (sumo.onBackgroundNotificationSubscriptionCount() < 1) {
                sumo.onBackgroundNotificationEvent().collect { message ->
                    onBackgroundSumoNotificationEvent(message)
                }
            }
        }
    }

    private fun collectAndReEmitContentAvailableEvent() {
        GlobalScope.launch(collectors) {
            if (sumo.onContentAvailableNotificationSubscriptionCount() < 1) {
                sumo.onContentAvailableNotificationEvent().collect { message ->
                    onContentAvailableSumoNotificationEvent(message)
                }
            }
        }
    }

    private fun collectAndReEmitVoipEvent() {
        GlobalScope.launch(collectors) {
            if (sumo.onVoipNotificationSubscriptionCount() < 1) {
                sumo.onVoipNotificationsEvent().collect { message ->
                    onVoipSumoNotificationEvent(message)
                }
            }
        }
    }

    private fun collectAndReEmitOnTappedEvent() {
        GlobalScope.launch(collectors) {
            if (sumo.onTappedNotificationSubscriptionCount() < 1) {
                // Unlike the other flows, this one emits tapped actions, which carry a nested
                // notification.
                sumo.onTappedNotificationEvent().collect { action ->
                    onTappedSumoNotificationEvent(action)
                }
            }
        }
    }

    // ---------------------------------------------------------------
    // Convert model objects into WritableMap for RN bridge transport
    // ---------------------------------------------------------------

    internal fun onForegroundSumoNotificationEvent(message: SumoNotificationMessage) {
        fireEvent("onForegroundNotification", message.toWritableMap())
    }

    internal fun onBackgroundSumoNotificationEvent(message: SumoNotificationMessage) {
        fireEvent("onBackgroundNotification", message.toWritableMap())
    }

    internal fun onContentAvailableSumoNotificationEvent(message: SumoNotificationMessage) {
        fireEvent("onContentAvailableNotification", message.toWritableMap())
    }

    internal fun onTappedSumoNotificationEvent(action: SumoTappedNotificationAction) {
        fireEvent("onTappedNotificationAction", action.toWritableMap())
    }

    internal fun onVoipSumoNotificationEvent(message: SumoNotificationMessage) {
        fireEvent("onVoipNotification", message.toWritableMap())
    }

    private fun fireEvent(eventName: String, payload: WritableMap) {
        // The emitter module is fetched from reactContext on each event instead of being cached.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, payload)
    }

    private fun SumoNotificationMessage.toWritableMap(): WritableMap =
        Arguments.createMap().apply {
            // runCatching discards any exception thrown while filling the map, so JavaScript
            // receives whichever fields were set before the failure instead of no event.
            runCatching {
                putString("title", title)
                putString("body", body)
                putInt("notificationId", notificationId)
                putString("sumoMessageId", sumoMessageId)
                putString("correlationId", correlationId)
                putString("category", category)
                putString("channelId", channelId)
                // Only the push type's type string crosses the bridge.
                putString("pushType", pushType.type)
                putString("image", image)
                putString("audio", audio)
                putString("sound", sound)
                putInt("contentAvailable", contentAvailable)
                putInt("mutableContent", mutableContent)

                // Copy customData entries into a nested map
                val customDataMap = Arguments.createMap()
                // Each customData entry is copied as a string into a nested map, so an empty
                // customData still yields an empty customData object.
                customData.forEach { (key, value) ->
                    customDataMap.putString(key, value)
                }
                putMap("customData", customDataMap)
            }
        }

    private fun SumoTappedNotificationAction.toWritableMap(): WritableMap =
        Arguments.createMap().apply {
            runCatching {
                putString("categoryName", categoryName)
                // The nested notification has its own runCatching, so a failure inside it leaves a
                // partial nested map while categoryName, tappedAction and textInput are still
                // written.
                putMap("notification", notification.toWritableMap())
                putString("tappedAction", tappedAction)
                putString("textInput", textInput)
            }
        }
}
