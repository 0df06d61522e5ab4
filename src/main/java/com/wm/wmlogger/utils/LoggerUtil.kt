/*
 * Telemetry helpers that give an absolute time gap and a fixed version string.
 */
package com.wm.wmlogger.utils

object LoggerUtil {
    /**
     * Argument order does not matter: (100, 250) and (250, 100) both give 150.
     */
    @JvmStatic
    fun getTimeDifference(value1: Long, value2: Long): Long {
        var timeDifference: Long = 0
        try {
            timeDifference = Math.abs(value1 - value2)
        } catch (e: Exception) {
        }
        return timeDifference
    }

    @JvmStatic
    val scannerVersion: String
        get() = "rn-scanner-3.0-0.14.10"
}
