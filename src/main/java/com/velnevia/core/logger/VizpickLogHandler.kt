/*
 * Adapts the WMTelemetry client to the shell logging contract. initLogger configures the client,
 * then V3 events are checked and forwarded either to a delayed call or to an immediate call
 * stamped with the current time. User properties and dump requests pass straight through to the
 * client. Failures are never thrown to callers; they go to the registered listener's error
 * callback as generic error maps. Error and info reports are ignored by this handler.
 */
package com.velnevia.core.logger

import android.os.Bundle
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.commons.Utils
import com.velnevia.core.models.ErrorParams
import com.velnevia.core.models.InfoParams
import com.velnevia.telemetry.Config
import com.velnevia.telemetry.TelemetryEventListener
import com.velnevia.telemetry.WMTelemetry
import com.velnevia.telemetry.listener.SSOlistener

class VizpickLogHandler(private val telemetry: WMTelemetry) : IShellLogHandler {
    /**
     * Null until set; without it, scanner-context and failure reports are lost.
     */
    private var logListener: WmShellLogListener? = null

    override fun setWmLoggerEventListener(wmShellLogListener: WmShellLogListener) {
        logListener = wmShellLogListener
    }

    /**
     * Must run before any event is logged. The config always asks for event grouping.
     */
    fun initLogger(vizpickLoggerBaseUrl: String, consumerID: String, eventMap: Map<String, String>, eventListener: TelemetryEventListener, ssolistener: SSOlistener) {
        val config = Config(
            url = vizpickLoggerBaseUrl,
            consumerId = consumerID,
            headerParams = eventMap,
            isEventGroupingRequired = true
        )
        telemetry.init(vizpickConfig = config)
        telemetry.setLogEventListener(eventListener)
        telemetry.setSSOListener(ssolistener)
    }

    override fun logVizpickLogV3Event(eventName: String, bundle: Bundle, isDelayLog: Boolean?) {
        try {
            // When eventContext is present and Utils.isScannerContextNull holds for it, the event
            // is reported as ERROR_SCANNER_CONTEXT and never reaches telemetry. Bundles without
            // that key skip the check.
            if (bundle.containsKey("eventContext") &&
                Utils.isScannerContextNull(bundle.getBundle("eventContext"))) {
                logListener?.onErrorLogSent(ErrorUtils.getGenericError(ErrorParams(
                    errorCode = "ERROR_SCANNER_CONTEXT",
                    fileName = FirebaseLogHandler::class.simpleName,
                    message = "Scanner context is null",
                    requestBody = mutableMapOf("eventName" to "${eventName}")
                )))
                return
            }
            // Only an explicit true takes the delayed path; false and null both log immediately.
            if (isDelayLog == true) {
                telemetry.logVizpickEvent(eventName, bundle)
            } else {
                telemetry.logTelemetryEvent(eventName, bundle, Utils.getCurrentTime())
            }
        } catch (ex: Exception) {
            // Any exception from the context check or the telemetry call is reported here with the
            // event name instead of propagating.
            sendLogExceptionEvent(ex, eventName)
        }
    }

    override fun logErrorEvent(errorParams: ErrorParams) {

    }

    override fun logInfoEvent(infoParams: InfoParams) {

    }

    override fun setV3TelemetryUserConfig(userConfig: Map<String, String?>) {
        telemetry.setUserProps(userConfig)
    }

    override fun dumpEvents(status: Boolean) {
        telemetry.dump(status)
    }

    private fun sendLogExceptionEvent(ex: Exception, eventName: String) {
        logListener?.onErrorLogSent(ErrorUtils.getGenericError(ErrorParams(
            errorCode = "ERROR_LOGGING",
            fileName = FirebaseLogHandler::class.simpleName,
            message = ErrorUtils.getErrorMsg(ex.localizedMessage),
            requestBody = mutableMapOf("eventName" to "${eventName}")
        )))
    }
}
