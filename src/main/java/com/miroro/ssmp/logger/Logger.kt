/*
 * Forwards debug and error entries to one stream-splitter logger, with the message prefixed by its
 * log name.
 */
package com.miroro.ssmp.logger

import android.content.Context
import com.miroro.sso.service.constants.AssociateClockStatus

/**
 * The platform logger of the SSO client: each entry goes to the stream-splitter logger
 * (com.miroro.amp.streamsplitterlogger.Logger), its log name before the message.
 */
class Logger(context: Context) {
    /**
     * Built once per Logger, pointed at the clock-status logger endpoint.
     */
    private val logger = com.miroro.amp.streamsplitterlogger.Logger(AssociateClockStatus.LOGGER_ENDPOINT, context)

    fun d(tag: String, log: String, msg: String, extras: HashMap<String, String>) {
        // For example, log "Auth" and msg "ok" are sent as "Auth: ok"; the extras are copied into
        // a HashMap<String, Any> for the wrapped logger.
        logger.d(tag, "$log: $msg", HashMap<String, Any>(extras))
    }

    fun e(tag: String, log: String, msg: String, extras: HashMap<String, String>) {
        logger.e(tag, "$log: $msg", HashMap<String, Any>(extras))
    }
}
