/*
 * Flattens an error report into a React Native map of strings and hands it to the registered
 * listener's error callback. The info, V3 event, user config and dump operations do nothing.
 * Optional fields are added only when non-null, so a missing key means the field was absent.
 * requestBody becomes a nested map whose keys and values are converted to strings.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams

class SplunkLogHandler : IShellLogHandler {
    private var logListener: WmShellLogListener? = null

    override fun setWmLoggerEventListener(wmShellLogListener: WmShellLogListener) {
        logListener = wmShellLogListener
    }

    override fun logVizpickLogV3Event(eventName: String, bundle: Bundle, isDelayLog: Boolean?) {

    }

    override fun setV3TelemetryUserConfig(userConfig: Map<String, String?>) {

    }

    override fun logErrorEvent(errorParams: ErrorParams) {
        val eventMap = Arguments.createMap()
        eventMap.putString("errorCode", errorParams.errorCode)
        errorParams.fileName?.let { eventMap.putString("fileName", it) }
        eventMap.putString("message", errorParams.message)
        errorParams.responseCode?.let { eventMap.putString("responseCode", it) }
        errorParams.apiMethod?.let { eventMap.putString("apiMethod", it) }
        errorParams.backend?.let { eventMap.putString("backend", it) }
        errorParams.correlationId?.let { eventMap.putString("correlationId", it) }
        errorParams.requestBody?.let { body ->
            val requestBodyMap = Arguments.createMap()
            body.forEach { (key, value) ->
                requestBodyMap.putString(key.toString(), value?.toString())
            }
            eventMap.putMap("requestBody", requestBodyMap)
        }
        emitLogEvent(null, eventMap)
    }

    override fun logInfoEvent(infoParams: InfoParams) {

    }


    override fun dumpEvents(status: Boolean) { }

    /**
     * Each map is sent only if non-null, and nothing is sent while no listener is set.
     */
    private fun emitLogEvent(infoLog: WritableMap?, errorLog: WritableMap?) {
        logListener?.let {
            infoLog?.let { data ->
                it.onInfoLogSent(data)
            }
            errorLog?.let { data ->
                it.onErrorLogSent(data)
            }
        }
    }
}
