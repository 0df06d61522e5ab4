/*
 * Fans analytics events out to a list of trackers and attaches a shared map of user properties to
 * each event. initialize must run first: until it succeeds, every mutating method returns early
 * and isEventValid rejects every event. initialize builds the tracker list from CCMConfigUtils
 * flags, initializes each tracker and seeds the user map from the device and user stores. Later,
 * refreshTracker can add or drop trackers by class at runtime. trackEvent sends an event only to
 * trackers that either do not filter or list its name as allowed.
 */
package com.miroro.calling.analytics

import android.content.Context
import com.miroro.calling.analytics.interfaces.EventsTracker
import com.miroro.calling.analytics.interfaces.GlobalEventTracker
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.analytics.trackers.PulseEventTracker
import com.miroro.calling.analytics.trackers.PulseLoggerTracker
import com.miroro.calling.analytics.trackers.WalmartEventTracker
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.getOrEmpty
import com.miroro.calling.utis.toMap
import com.miroro.calling.utis.persistance.DeviceInfoStore
import com.miroro.calling.utis.persistance.UserInfoStore

object EventsTrackingClient : GlobalEventTracker {

    // list of EventsTracker objects
    private val trackersList: MutableList<EventsTracker> by lazy { mutableListOf() }

    // map of user props that will go with every event
    private val userInfoMap: MutableMap<String, String> by lazy { mutableMapOf() }

    // tracks whether the singleton object is initialized or not
    var isInitialized = false
        /**
         * Only initialize can set this flag, and it does so only after every setup step has
         * completed without throwing.
         */
        private set

    override fun initialize(context: Context) {
        try {
            // A second call returns early, so trackers are not added to the list twice.
            if (isInitialized)
                return

            // Each enabled flag adds one tracker. With all three flags off, the list stays empty
            // and events go nowhere.
            if (CCMConfigUtils.isWalmartEventManagerTrackerEnabled())
                trackersList.add(WalmartEventTracker())
            if (CCMConfigUtils.isPulseTrackerEnabled()) {
                trackersList.add(PulseEventTracker())
                NativeLogger.debug(
                    message = "PulseEventTracker enabled",
                    description = "Pulse Events tracker is enabled from CCM for current app session"
                )
            } else {
                NativeLogger.debug(
                    message = "PulseEventTracker disabled",
                    description = "Pulse Events tracker is disabled from CCM for current app session"
                )
            }
            if (CCMConfigUtils.isPulseLoggerIntegrationEnabled()) {
                trackersList.add(PulseLoggerTracker())
                NativeLogger.debug(
                    message = "PulseLoggerTracker enabled",
                    description = "Pulse Logger tracker enabled. Events will be sent via @walmart/react-native-logger batching system"
                )
            }

            // Trackers are initialized here, after the list is fully built and before any user
            // properties are loaded.
            trackersList.forEach { tracker ->
                tracker.initialize(context)
            }

            setupDefaultUserProps(context)

            // If anything above throws, control jumps to the catch and this line is skipped, so
            // the client stays uninitialized.
            isInitialized = true
        } catch (e: Exception) {
            NativeLogger.error(
                errorMessage = "Error Initializing Event Tracker",
                errorDescription = "Exception in initializing event tracker. Exception:${e.message}",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT)
            )
        }
    }

    /**
     * Both stores answer through callbacks. The four keys appear in userInfoMap only when the
     * success callbacks run. If toMap yields null, the callback adds nothing.
     */
    override fun setupDefaultUserProps(context: Context) {
        DeviceInfoStore.getDeviceInfo(context,
            {
                it.toMap()?.let { deviceInfoMap ->
                    userInfoMap["deviceId"] = deviceInfoMap.getOrEmpty("deviceId")
                    userInfoMap["os"] = deviceInfoMap.getOrEmpty("os")
                }
            },
            {
                NativeLogger.error("Error fetching Device info", "Error in fetching user info from native state store")
            }
        )
        UserInfoStore.getUserInfo(
            context,
            {
                it.toMap()?.let { storedUserInfoMap ->
                    userInfoMap["userId"] = storedUserInfoMap.getOrEmpty("userId")
                    userInfoMap["storeNumber"] = storedUserInfoMap.getOrEmpty("storeNumber")
                }
            },
            {
                NativeLogger.error("Error fetching User info", "Error in fetching user info from native state store")
            }
        )
    }

    override fun associateUserInfo(key: String, value: String) {
        if (!isInitialized)
            return

        // An empty key is ignored, so the map never holds a property with an empty name.
        if (key.isEmpty())
            return

        userInfoMap[key] = value
    }

    override fun removeUserInfo(key: String) {
        if (!isInitialized)
            return

        userInfoMap.remove(key)
    }

    override fun clearAllUserInfo() {
        if (!isInitialized)
            return

        userInfoMap.clear()
    }

    override fun refreshUserInfo(context: Context) {
        if (!isInitialized)
            return

        // Refreshing clears every property, including ones added through associateUserInfo, and
        // then reloads only the store-backed keys.
        clearAllUserInfo()
        setupDefaultUserProps(context)
    }

    override fun refreshTracker(
        context: Context,
        isEnabled: Boolean,
        trackerClass: Class<out EventsTracker>,
        factory: () -> Any
    ) {
        if (!isInitialized)
            return

        if (isEnabled) {
            // A tracker is matched by trackerClass.isInstance. If a tracker of that class, or of a
            // subclass, is already present, nothing changes.
            if (trackersList.any { trackerClass.isInstance(it) })
                return
            val newTracker = factory() as EventsTracker
            // The new tracker is initialized before it is added, so trackEvent never reaches it in
            // an uninitialized state.
            newTracker.initialize(context)
            trackersList.add(newTracker)
            NativeLogger.debug(
                message = "${trackerClass.simpleName}_ENABLED",
                description = "${trackerClass.simpleName} tracker dynamically enabled"
            )
        } else {
            // Every tracker matching the class is removed, including subclass instances.
            trackersList.removeAll { trackerClass.isInstance(it) }
            NativeLogger.debug(
                message = "${trackerClass.simpleName}_DISABLED",
                description = "${trackerClass.simpleName} tracker dynamically disabled"
            )
        }
    }

    override fun refreshAllowedEventsList(context: Context) {
        if (!isInitialized)
            return

        trackersList.forEach { it.refreshAllowedEventsList(context) }
    }

    override fun trackEvent(event: Event) {
        try {
            if (!isEventValid(event))
                return

            trackersList.forEach { tracker ->
                if (!tracker.isEventFilteringEnabled() || tracker.getAllowedEventsList().contains(event.eventName))
                    // Each tracker gets the live shared map, not a snapshot of it.
                    tracker.trackEvent(event, userInfoMap)
            }
        } catch (e: Exception) {
            NativeLogger.error(
                errorMessage = "Error tracking Event",
                errorDescription = "Exception in tracking following event in EventTrackingClient: ${event.eventName}",
                stack = e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT)
            )
        }
    }

    /**
     * The caller's userProps are used in place of userInfoMap, not merged with it.
     */
    override fun trackEvent(event: Event, userProps: Map<String, String>) {
        try {
            if (!isEventValid(event))
                return

            trackersList.forEach { tracker ->
                if (!tracker.isEventFilteringEnabled() || tracker.getAllowedEventsList().contains(event.eventName))
                    tracker.trackEvent(event, userProps)
            }
        } catch (e: Exception) {
            NativeLogger.error(
                errorMessage = "Error tracking Event",
                errorDescription = "Exception in tracking following event in EventTrackingClient: ${event.eventName}",
                stack = e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT)
            )
        }
    }

    /**
     * If the client is not initialized, an error is logged and the event is rejected. Otherwise,
     * whether the event is valid is decided entirely by the event's own checkEventValidity.
     */
    override fun isEventValid(event: Event): Boolean {
        if (!isInitialized) {
            NativeLogger.error("EventTrackingClient not initialized", "EventTrackingClient not yet initialized to perform this operation")
            return false
        }

        return event.checkEventValidity()
    }
}
