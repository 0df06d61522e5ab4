package com.velnevia.core.logger

import android.os.Bundle
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.telemetry.TelemetryEventListener
import com.velnevia.telemetry.listener.SSOlistener

/**
 *  single point of entry which will hold references to
 *  all the underlying implementation of different loggerHandlers like firebase, Vizpick, etc.
 *  It will call each of its method on all the loggerHandlers and handles the responsibility of events/logs to initiate.
 **/
class WmShellLogger (
    private val firebaseLogHandler: FirebaseLogHandler,
    private val vizpickLogHandler: VizpickLogHandler,
    private val splunkLogHandler: SplunkLogHandler
) : IShellLogger {
    /**
     * Holds reference to different instances of log handlers which will be initiated on
     * calls' to init function methods initxxx()
     */
    private lateinit var logHandlers: MutableList<@JvmSuppressWildcards IShellLogHandler>

    /**
     * Intended to initialize with different logging handlers
     * Invokes each init loggerHandlers with required params
     */
    override fun initVizpickLoggerHandler(
        vizpickLoggerBaseUrl: String,
        consumerID: String,
        eventMap: Map<String, String>,
        eventListener: TelemetryEventListener,
        ssoListener: SSOlistener,
    ) {
        // Create instance of each implemented log handler
        createLogHandlers()
        // The handler list is rebuilt before the Vizpick handler is initialized, so every later
        // fan-out call depends on this method having run at least once.
        vizpickLogHandler.initLogger(vizpickLoggerBaseUrl, consumerID, eventMap, eventListener, ssoListener)
    }

    /**
     * Create instance of each implemented log handler
     */
    private fun createLogHandlers() {
        // A fresh list on each call means calling init twice replaces the handlers instead of
        // registering them twice.
        logHandlers = mutableListOf()
        logHandlers.add(firebaseLogHandler)
        logHandlers.add(vizpickLogHandler)
        logHandlers.add(splunkLogHandler)
    }

    /**
     * Passes events/ logs details to each registered logger handlers
     */
    override fun logVizpickLogV3Event(
        eventName: String,
        bundle: Bundle,
        logToLdap: Boolean?,
    ) {
        // Every log, send, set and dump method reads logHandlers directly, so calling one before
        // init throws UninitializedPropertyAccessException; only clear checks isInitialized.
        showDebugLogs(eventName,null, bundle)
        logHandlers.forEach {
            it.logVizpickLogV3Event(eventName, bundle, logToLdap)
        }
    }

    /**
     * Passes error logs details to each registered logger handlers
     */
    override fun sendErrorLog(
        errorParams: ErrorParams,
    ) {
        // Handlers are called in list order: Firebase, Vizpick, then Splunk. An exception from one
        // stops the rest from receiving the error.
        logHandlers.forEach {
            it.logErrorEvent(errorParams = errorParams)
        }
    }

    /**
     * Passes info logs details to each registered logger handlers
     */
    override fun sendInfoLog(infoParams: InfoParams) {
        logHandlers.forEach {
            it.logInfoEvent(infoParams = infoParams)
        }
    }

    /**
     * Registers the logger event listeners to each registered logger handlers
     */
    override fun setWmLoggerEventListener(
        wmShellLogListener: WmShellLogListener,
    ) {
        logHandlers.forEach {
            it.setWmLoggerEventListener(wmShellLogListener)
        }
    }

    /**
     * Sets the V3 telemetry user config to each registered logger handlers
     */
    override fun setV3TelemetryUserConfig(userConfig: Map<String, String?>) {
        logHandlers.forEach { it.setV3TelemetryUserConfig(userConfig) }
    }

    /**
     * Pass dump with debug events to each registered loggerHandlers
     */
    override fun dump(enable: Boolean) {
        logHandlers.forEach { it.dumpEvents(enable) }
    }


    /**
     * Clear empties the list but keeps it initialized, so later log calls do nothing rather than
     * throw, until init rebuilds the handlers.
     */
    override fun clear() {
        if (::logHandlers.isInitialized) {
            logHandlers.clear()
        }
    }

    /**
     * Debug hook for logged events; intentionally does nothing
     */
    private fun showDebugLogs(name: String, map: Map<String, Any?>?, bundle: Bundle) {
    }

    companion object
}
