/*
 * Sends events to Firebase Analytics as Bundle parameters, gated by an enable flag held in its own
 * configuration object, which starts false until setEnableLogging or the shared flag turns it on.
 */
package com.wm.wmlogger.engine

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseLogEngine(private val firebaseAnalytics: FirebaseAnalytics) : LogEngine {

    // Initialize configuration for this engine instance.
    override val logEngineConfiguration: LogEngineConfiguration = FirebaseLogEngineConfiguration()

    override fun logEvent(eventName: String, logData: Map<String, Any>) {
        if (logEngineConfiguration.enableLogging) {
            val eventParams = Bundle()
            logData.forEach {
                // Only Int, Double, Boolean, String, Long and Float values are copied and any
                // other type is dropped, so a map of "count" to 3 and "tags" to listOf(1) sends
                // just count.
                when (val value = it.value) {
                    is Int -> eventParams.putInt(it.key, value)
                    is Double -> eventParams.putDouble(it.key, value)
                    is Boolean -> eventParams.putBoolean(it.key, value)
                    is String -> eventParams.putString(it.key, value)
                    is Long -> eventParams.putLong(it.key, value)
                    is Float -> eventParams.putFloat(it.key, value)
                }
            }
            firebaseAnalytics.logEvent(eventName, eventParams)
        }
    }

    override fun logErrorEvent(eventName: String, logData:  Map<String, Any>) {
        // Error events are not sent to Firebase.
    }

    fun setEnableLogging(enableLogging: Boolean) {
        logEngineConfiguration.enableLogging = enableLogging
    }
}
