/*
 * Keeps one clone of the NativeLogger instance, set up from LogConfigStore with a fixed id field,
 * INFO level and a random session id, and forwards info logs to it. initialize must run before
 * info; until a clone exists, info reports the dropped message through NativeLogger.error instead.
 */
package com.miroro.calling.utis

import com.miroro.calling.utis.persistance.LogConfigStore
import com.miroro.ssui.logger.core.ILogger
import com.miroro.ssui.logger.models.LogLevel
import java.util.UUID

object NativePulseLogger {
    private var logger: ILogger? = null

    private const val FIELD_ID: String = "connectedAssistance"
    private const val LOG_LEVEL: String = "INFO"

    @JvmStatic
    @Synchronized
    fun initialize() {
        // The clone is built once and only when the base logger exists; if the base logger is
        // missing, a later call can still build it.
        if (logger == null && NativeLogger.getLoggerInstance() != null) {
            logger = NativeLogger.getLoggerInstance()
                ?.clone(
                    LogConfigStore.getLogConfig(),
                    mapOf("id" to FIELD_ID)
                )
                ?.apply {
                    setLogLevel(LogLevel(LOG_LEVEL, null))
                    val sessionId: String = UUID.randomUUID().toString()
                    setSessionInfo(sessionId)
                }
        }
    }

    /**
     * Sends a structured info-level log to Pulse.
     *
     * @param message     Descriptive message for the log.
     * @param description Describes the function or context.
     * @param fields      Additional key-value metadata to attach.
     */
    fun info(message: String, description: String, fields: Map<String, Any>?) {
        if (logger == null) {
            NativeLogger.error(
                "PULSE_LOGGER_NOT_INITIALIZED",
                "NativePulseLogger.info called before initialize(). Dropping log: $message",
                emptyMap()
            )
            return
        }

        // The context entry is added last, so it replaces any caller field named context; a null
        // fields map yields only that entry.
        val augmentedFields: Map<String, Any> = (fields ?: emptyMap()) + mapOf("context" to "calling")

        logger?.info(
            message,
            mapOf(
                "description" to description,
                "params" to augmentedFields
            )
        )
    }
}
