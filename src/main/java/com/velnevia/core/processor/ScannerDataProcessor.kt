/*
 * Buffers scanned barcodes and, on an IO-dispatcher loop, periodically hands a snapshot of them to
 * CoreShell for lookup, then reports the outcome to a ScannerDataProcessorOutput. addScannedItems
 * feeds the shared set, and the loop drains it only when the lookup returns data. cleanUp stops
 * the loop and empties the buffer.
 */
package com.velnevia.core.processor

import android.content.Context

import com.velnevia.core.CoreShell
import com.velnevia.core.commons.BarcodeUtils
import com.velnevia.core.logger.IShellLogger
import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.ErrorParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ScannerDataProcessor {
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Insertion-ordered set, so a barcode equal to one already buffered is not stored twice;
     * access to it is synchronized on the set itself.
     */
    private val scannerItemList = LinkedHashSet<BarcodeData>()
    private var wmShellLogger: IShellLogger? = null
    /**
     * Read on every cycle, so it may be set before or after startProcessor. While it is null, each
     * cycle reports a null result and keeps the buffer.
     */
    private var coreShell: CoreShell? = null
    fun setCoreShell(shell: CoreShell) {
        coreShell = shell
    }

    fun setShellLogger(logger: IShellLogger) {
        wmShellLogger = logger
    }

    fun addScannedItems(items: List<BarcodeData>) {
        synchronized(scannerItemList) { scannerItemList.addAll(items) }
    }

    fun startProcessor(
        outputThreshold: Long,
        outputListener: ScannerDataProcessorOutput,
        context: Context,
    ) {
        ioScope.launch {
            while (isActive) {
                try {
                    if (scannerItemList.size > 0) {
                        // The snapshot of copies is taken under the lock, so the shell works on a
                        // stable list while new scans keep arriving.
                        val barcodeDataCopy = ArrayList(synchronized(scannerItemList) { scannerItemList.map { it.copy() }.toList() })
                        coreShell?.let {
                            val scannedBarcodeData = it.getScannedBarcodeData(barcodeDataCopy)
                            if (scannedBarcodeData != null) {
                                // Only snapshot items are removed, so scans added during the
                                // lookup wait for the next cycle. The match relies on the copies
                                // being equal to the originals.
                                synchronized(scannerItemList) { scannerItemList.removeAll(barcodeDataCopy.toSet()) }
                                // The listener runs on an IO-dispatcher thread, not the caller's.
                                outputListener.onDataReceived(
                                    scannedBarcodeData,
                                    barcodeDataCopy,
                                    context
                                )
                            } else {
                                // Nothing is removed here, so the same items are sent again on the
                                // next cycle.
                                outputListener.onDataReceived(null, barcodeDataCopy, context)
                            }
                        } ?: kotlin.run {
                            outputListener.onDataReceived(null, barcodeDataCopy, context)
                        }
                    }
                } catch (e: Exception) {
                    // The failure is logged together with the whole current buffer, and the loop
                    // keeps running; with no logger set, the error is dropped.
                    wmShellLogger?.sendErrorLog(
                        ErrorParams(
                            errorCode = "ERROR_GETTING_SCANNED_BARCODE",
                            fileName = ScannerDataProcessor::class.simpleName,
                            message = "${e.localizedMessage}",
                            requestBody =  BarcodeUtils.getBarcodeMapFromList(synchronized(scannerItemList) { scannerItemList.toList() })
                        )
                    )
                }
                // outputThreshold goes straight to delay, so it is in milliseconds.
                delay(outputThreshold)
            }
        }
    }

    fun cleanUp() {
        // A cancelled scope launches nothing, so a later startProcessor call has no effect.
        ioScope.cancel()
        synchronized(scannerItemList) { scannerItemList.clear() }
    }
}
