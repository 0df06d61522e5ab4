/*
 * Serializes error and info parameter objects to JSON with all double quotes removed. It sends the
 * result to the registered listener's crash-log callback inside a React Native map under one key.
 * The listener must be set through setWmLoggerEventListener; until then every event is silently
 * dropped because each call is null-safe. If serializing or sending throws, a generic
 * ERROR_LOGGING error carrying the exception message goes to the listener's error callback
 * instead. The V3 event, user config and dump operations do nothing here.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams

class FirebaseLogHandler : IShellLogHandler {
    /**
     * Null until setWmLoggerEventListener runs; sends are skipped while it is null.
     */
    private var logListener: WmShellLogListener? = null

    override fun setWmLoggerEventListener(wmShellLogListener: WmShellLogListener) {
        logListener = wmShellLogListener
    }

    override fun logVizpickLogV3Event(eventName: String, bundle: Bundle, isDelayLog: Boolean?) {

    }

    override fun setV3TelemetryUserConfig(userConfig: Map<String, String?>) {

    }

    override fun logErrorEvent(errorParams: ErrorParams) {
        try {
            val eventMap: WritableMap = Arguments.createMap()
            val json = Gson().toJson(errorParams)
            // Every double quote is stripped, so {"errorCode":"E1"} becomes {errorCode:E1},
            // including quotes that were inside values.
            eventMap.putString("recodedError", json.replace("\"", ""))
            logListener?.onTelemetryCrashLogSent(eventMap)
        } catch (ex: Exception) {
            // The failing report's error code is placed in requestBody under "eventName", so the
            // fallback still names which event could not be logged.
            logListener?.onErrorLogSent(ErrorUtils.getGenericError(
                ErrorParams(
                    "ERROR_LOGGING",
                    FirebaseLogHandler::class.simpleName,
                    ErrorUtils.getErrorMsg(ex.localizedMessage),
                    requestBody = mutableMapOf("eventName" to "${errorParams.errorCode}")
                )
            ))
        }
    }

    override fun logInfoEvent(infoParams: InfoParams) {
        try {

            val eventMap: WritableMap = Arguments.createMap()
            val json = Gson().toJson(infoParams)
            eventMap.putString("recodedError", json.replace("\"", ""))
            logListener?.onTelemetryCrashLogSent(eventMap)
        } catch (ex: Exception) {
            // Same fallback as for errors, but keyed by the info report's infoCode.
            logListener?.onErrorLogSent(ErrorUtils.getGenericError(
                ErrorParams(
                    "ERROR_LOGGING",
                    FirebaseLogHandler::class.simpleName,
                    ErrorUtils.getErrorMsg(ex.localizedMessage),
                    requestBody = mutableMapOf("eventName" to "${infoParams.infoCode}")
                )
            ))
        }
    }

    override fun dumpEvents(status: Boolean) { }
}
