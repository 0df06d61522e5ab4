/*
 * Contract for the logger facade. It first initializes telemetry with a base URL, consumer ID,
 * default event values and listeners. It then logs V3 events, errors and info, sets listeners and
 * user properties, clears and dumps.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.telemetry.TelemetryEventListener
import com.velnevia.telemetry.listener.SSOlistener

interface IShellLogger {
    fun initVizpickLoggerHandler(
        vizpickLoggerBaseUrl: String,
        consumerID: String,
        eventDefault: Map<String, String>,
        logEventListener: TelemetryEventListener,
        ssoListener: SSOlistener
    )
    /**
     * isDelayLog defaults to true, which VizpickLogHandler sends down its delayed logging path.
     */
    fun logVizpickLogV3Event(eventName: String, parameters: Bundle, isDelayLog: Boolean? = true)
    fun sendErrorLog(errorParams: ErrorParams)
    fun sendInfoLog(infoParams: InfoParams)
    fun clear()
    fun setWmLoggerEventListener(listener: WmShellLogListener)
    fun setV3TelemetryUserConfig(userProps: Map<String, String?>)
    fun dump(status: Boolean)
}
