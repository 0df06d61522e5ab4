package com.miroro.sumo.common.timber

import android.util.Log
import timber.log.Timber

/**
 * Timber tree for release builds that only forwards
 * info, warning and error messages to logcat.
 */
class TimberReleaseTree : Timber.Tree() {

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        // The throwable t is not forwarded, so stack traces never reach logcat; only the
        // preformatted message is written.
        when (priority) {
            Log.ERROR -> Log.e(tag, message)
            Log.WARN -> Log.w(tag, message)
            Log.INFO -> Log.i(tag, message)
            // Verbose and debug messages are dropped
            else -> return
        }
    }

}
