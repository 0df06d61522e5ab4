/*
 * Standalone EventHandler implementation; LockEventLogger implements the same interface alongside
 * ErrorHandler.
 */
package com.miroro.diamond.common

class EventHandlerImp : EventHandler{
    override fun logEvent() {
        TODO("Not yet implemented")
    }
}
