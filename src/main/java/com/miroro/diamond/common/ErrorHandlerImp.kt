/*
 * Standalone ErrorHandler implementation; LockEventLogger implements the same interface alongside
 * EventHandler.
 */
package com.miroro.diamond.common

class ErrorHandlerImp : ErrorHandler {
    override fun logError() {
        TODO("Not yet implemented")
    }
}
