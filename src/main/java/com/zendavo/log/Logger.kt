/*
 * Writes to Android logcat only when a message's level is at or above the shared logLevel, which
 * starts at INFO (2) and is changed from JS through setLogLevel; an unmatched level that passes
 * the check throws.
 */
package com.zendavo.log

import android.util.Log

object Logger{
    var logLevel = LogLevel.INFO

    fun log(logLevelToPrint : Int, TAG : String, message: String){
        if(logLevelToPrint >= logLevel) {
            // 0 = debug, 1 = verbose, 2 = info, 3 = warn, 4 = error
            when (logLevelToPrint) {
                4 -> Log.e(TAG, message)
                3 -> Log.w(TAG, message)
                2 -> Log.i(TAG, message)
                1 -> Log.v(TAG, message)
                0 -> Log.d(TAG, message)
                else -> throw Exception("Invelid LogType")
            }
        }
    }

}
