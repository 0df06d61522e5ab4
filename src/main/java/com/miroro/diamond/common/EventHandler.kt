/*
 * Declares one parameterless, Unit-returning method, implemented by EventHandlerImp and
 * LockEventLogger.
 */
package com.miroro.diamond.common

interface EventHandler {
    fun logEvent()
}
