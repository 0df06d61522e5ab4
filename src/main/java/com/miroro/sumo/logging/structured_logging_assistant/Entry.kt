package com.miroro.sumo.logging.structured_logging_assistant

import android.content.Context
import com.miroro.amp.streamsplitterlogger.Logger

/**
 * Where a structured log entry starts: `makeANoteOf().theAction(..).withResult(..)`, and the remote (Splunk)
 * logger that composed entries are also sent to once it is created.
 */
object Entry {
    private const val TAG = "SumoLogger.kt"

    @JvmField
    var ssLogger: Logger? = null

    /**
     * Creates the remote logger for [endpoint]; a later call points the existing logger and its schedule at the
     * new values.
     */
    @JvmStatic
    fun createSplunkLogger(context: Context, endpoint: String, batchSize: Int, sendInterval: Int) {
        ssLogger?.updateLogger(endpoint, sendInterval.toLong(), batchSize)
            ?: run { ssLogger = Logger(endpoint, context, sendInterval.toLong(), batchSize) }
    }

    @JvmStatic
    fun makeANoteOf(): Note = Note(hashMapOf(Keys.tag.name to TAG))

    class Note internal constructor(private val logMap: HashMap<String, Any>) {
        fun theAction(action: String): Note = apply { logMap[Keys.action.name] = action }

        fun withResult(state: State): Result {
            logMap[Keys.result.name] = state.name
            return Result(logMap)
        }
    }
}
