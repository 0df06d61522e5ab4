/*
 * Sends analytics events to a list of log engines and also writes each event to the Android debug
 * log under one tag. init() must run first, because it creates the engine list that every other
 * method reads. The add methods then append engines, and each engine is switched on when it is
 * created.
 */
package com.wm.wmlogger

import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.wm.wmlogger.engine.FirebaseLogEngine
import com.wm.wmlogger.engine.LogEngine
import com.wm.wmlogger.engine.SplunkEngineConfiguration
import com.wm.wmlogger.engine.SplunkLogEngine

class WMLogger {

    private lateinit var engines: MutableList<LogEngine>

    fun init() {
        engines = mutableListOf()
    }

    /**
     * Overwrites the shared enableLogging flag on every engine added so far; engines added later
     * keep the true that their add method sets.
     */
    fun setLoggingEnabledForEngines(enableLogging: Boolean) {
        engines.forEach {
            it.logEngineConfiguration.enableLogging = enableLogging
        }
    }

    /**
     * Add Firebase Log Engine to the engine list
     */
    fun addDefaultFirebaseEngine(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val firebaseLogEngine = FirebaseLogEngine(firebaseAnalytics)
        firebaseLogEngine.setEnableLogging(true)
        engines.add(firebaseLogEngine)
    }

    /**
     * Add Splunk Log Engine to the list of target engine
     */
    fun addSplunkEngine() {
        val splunkLogEngine = SplunkLogEngine(SplunkEngineConfiguration())
        splunkLogEngine.setEnableLogging(true)
        engines.add(splunkLogEngine)
    }

    /**
     * Engines are called in the order they were added, and the debug line is written even when the
     * list is empty.
     */
    fun log(eventName: String, logData: Map<String, Any>) {
        engines.forEach {
            it.logEvent(eventName, logData)
        }
        Log.d("SCANNER_TELEMETRY","eventName: $eventName  logData: $logData")
    }

    fun logError(eventName: String, logData: Map<String, Any>) {
        engines.forEach {
            it.logErrorEvent(eventName, logData)
        }
        Log.d("SCANNER_TELEMETRY","eventName: $eventName  logData: $logData")
    }

    companion object
}
