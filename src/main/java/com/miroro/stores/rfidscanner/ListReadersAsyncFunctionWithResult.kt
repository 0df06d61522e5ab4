/*
 * Answers a promise-based call with a list of RFID readers as bundles holding serial, readerId and
 * isActive. If the module's readerDevice is present and connected, only that reader is listed;
 * otherwise the list comes from module.readers.GetAvailableRFIDReaderList().
 */
package com.miroro.stores.rfidscanner

import androidx.core.os.bundleOf

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ModuleDefinitionBuilder

class ListReadersAsyncFunctionWithResult (
    private val builder: ModuleDefinitionBuilder,
    private val module: RfidScannerModule
) : (Array<Any?>) -> Result<Unit> {
    override fun invoke(args: Array<Any?>): Result<Unit> {
        // The first argument must be the Promise, and this cast runs outside runCatching, so a
        // wrong argument throws to the caller and no rejection is sent.
        val promise = args[0] as Promise
        val functionResult =
            kotlin.runCatching {
                // Use the connected reader if there is one, otherwise list all available readers
                val connectedReaders =
                    module.readerDevice?.takeIf { it.rfidReader.isConnected }
                        ?.let { listOf(it) }
                        ?: module.readers.GetAvailableRFIDReaderList()
                val readerList =
                    connectedReaders.map {
                        bundleOf(
                            "serial" to it.name,
                            "readerId" to it.address,
                            "isActive" to it.rfidReader.isConnected
                        )
                    }
                promise.resolve(readerList)
            }
        // Any failure from listing, mapping or resolving rejects the promise, and the same Result
        // is also returned to the caller.
        functionResult.onFailure { promise.reject("DEFAULT_ERROR", "Unable to create wand list", it) }
        return functionResult
    }
}
