/*
 * Contract for one logging backend. It covers V3 events, error and info reports, a result
 * listener, telemetry user properties and a dump switch.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams

interface IShellLogHandler {
    fun logVizpickLogV3Event(eventName: String, bundle: Bundle, isDelayLog: Boolean?)
    fun logErrorEvent(errorParams: ErrorParams)
    fun logInfoEvent(infoParams: InfoParams)
    fun setWmLoggerEventListener(wmShellLogListener: WmShellLogListener)
    fun setV3TelemetryUserConfig(userConfig: Map<String, String?>)
    fun dumpEvents(status: Boolean)
}
