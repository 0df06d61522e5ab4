package com.miroro.calling.analytics.interfaces

import android.content.Context
import com.miroro.calling.analytics.models.Event

/**
 * A tracker class which allows one to setup multiple event tracking systems and push events into them.
 */
interface GlobalEventTracker : EventsTracker {

    /**
     * Event tracker which is being used by the client to track specific types of events.
     */
    fun trackEvent(event: Event)

    /**
     * Validate the Event object.
     */
    fun isEventValid(event: Event): Boolean

    /**
     * Refresh the current set of trackers if needed.
     *
     * [enableSetup] - whether the tracker is enabled.
     *
     * [trackerCfg] - class of the tracker being refreshed.
     *
     * [trackerCreator] - factory used to construct the tracker.
     */
    fun refreshTracker(context: Context, enableSetup: Boolean, trackerCfg: Class<out EventsTracker>, trackerCreator: () -> Any)

    /**
     * Sets up the default user props used across downstream tracking systems.
     */
    fun setupDefaultUserProps(context: Context)

    /**
     * Refresh the user information in the logging sub system.
     */
    fun refreshUserInfo(context: Context)

    /**
     * Used when per event enrichment of data (user like information) is needed.
     */
    fun associateUserInfo(key: String, value: String)

    /**
     * Clear all user props information.
     */
    fun clearAllUserInfo()

    /**
     * Remove a particular user prop information.
     */
    fun removeUserInfo(key: String)
}
