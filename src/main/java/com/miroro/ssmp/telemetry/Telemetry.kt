package com.miroro.ssmp.telemetry

import android.os.Bundle
import com.miroro.ssmp.telemetry.persistance.Event
import java.net.URL

/**
 * Entry point for traces, exceptions, events, crash data, user properties and HTTP metrics.
 */
interface Telemetry {

    /**
     * Used to log trace for troubling spots in your app.
     * @param name is a string with any mnemonic or phrase
     */
    fun initializeTrace(name: String): Trace

    /**
     * Used to log any non fatal exceptions in the application.
     * @param e this can be any handled exceptions
     */
    fun logHandledException(e: Throwable?)

    /**
     * Used to log user defined events.
     * @param name name of your custom event
     * @param params bundle containing any extra information
     */
    fun logEvent(name: String?, params: Bundle?)

    /**
     * Used to log a crash message, this can later be used to debug crashes
     * @param log
     */
    fun logCrashMessage(log: String?)

    /**
     * Used to log a crash attribute, this can later be used to debug crashes
     * @param key
     * @param value can be any type of object
     */
    fun logCrashAttribute(key: String?, value: Any?)

    /**
     * Used to add any user property
     * @param key name of the property
     * @param value value of the property
     */
    fun setUserProperty(key: String, value: String)

    /**
     * Used to add any user properties
     * @param properties is a map containing key value pairs
     */
    fun setUserProperties(properties: Map<String, String?>)

    /**
     * Use to set the User Id for the user
     * @param userId id of the user to be set
     */
    fun setUserId(userId: String)

    /**
     * Returns null when no metric can be created, so callers must handle a missing metric.
     */
    fun initializeHttpMetric(url: URL, method: String): HttpMetric?

    fun setConfig(config: Config)

    /**
     * Receives the list of events just sent, in batch form rather than one by one.
     */
    fun onEventSent(eventList: List<Event>)

    /**
     * This function is used to dump the cache of events in Telemetry SDK.
     *
     * @return the number of events that are successfully dumped
     */
    suspend fun dump(isFromDoneAisle: Boolean = false): Long
}
