package com.miroro.ssmp.logger

import android.content.Context
import android.util.Log

/**
 * The platform logger of the SSO client: each entry is logged with its log name before the
 * message and its extras after it.
 */
class Logger(context: Context) {

    fun d(tag: String, log: String, msg: String, extras: HashMap<String, String>) {
        Log.d(tag, "$log: $msg $extras")
    }

    fun e(tag: String, log: String, msg: String, extras: HashMap<String, String>) {
        Log.e(tag, "$log: $msg $extras")
    }
}
