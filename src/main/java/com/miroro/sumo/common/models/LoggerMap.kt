package com.miroro.sumo.common.models

import com.miroro.sumo.logging.structured_logging_assistant.LogLevel
import com.miroro.sumo.logging.structured_logging_assistant.State

import java.util.HashMap

/**
 * [LoggerMap] which is used to map internal data structure to map
 * @property action - action passed to logger
 * @property err - throwable used to pass error info to logger
 * @property detailsMap - map of key / value pairs used to pass detailed map
 * info to logger
 */
internal data class LoggerMap(
    var action: String,
    var state: State,
    var logLevel: LogLevel,
    var detailMessage: String,
    var detailsMap: HashMap<String, Any>,
    var messageId: String = "",
    var correlationId: String,
    var err: Throwable? = null
)
