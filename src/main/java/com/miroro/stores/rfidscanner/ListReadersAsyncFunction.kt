package com.miroro.stores.rfidscanner

import androidx.core.os.bundleOf

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ModuleDefinitionBuilder

class ListReadersAsyncFunction (
    private val builder: ModuleDefinitionBuilder,
    private val module: RfidScannerModule
) : (Array<Any?>, Promise) -> Unit {
    /**
     * Resolves with one bundle per reader: only the connected one when there is one, otherwise
     * every available reader, each with serial, readerId and isActive. Any exception in the lookup
     * or mapping rejects the promise with DEFAULT_ERROR.
     */
    override fun invoke(args: Array<Any?>, promise: Promise) {
        kotlin
            .runCatching {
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
            .onFailure { promise.reject("DEFAULT_ERROR", "Unable to create wand list", it) }
    }
}
