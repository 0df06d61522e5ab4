/*
 * Declares one parameterless, Unit-returning method, implemented by ErrorHandlerImp and
 * LockEventLogger.
 */
package com.miroro.diamond.common

interface ErrorHandler {
    fun logError()
}
