package com.miroro.diamond.digitallock

import com.miroro.diamond.common.ErrorHandler
import com.miroro.diamond.common.EventHandler

/**
 * Implements both logging contracts; each method throws NotImplementedError.
 */
class LockEventLogger : EventHandler, ErrorHandler {
    override fun logError() {
        TODO("Not yet implemented")
    }

    override fun logEvent() {
        TODO("Not yet implemented")
    }
}
