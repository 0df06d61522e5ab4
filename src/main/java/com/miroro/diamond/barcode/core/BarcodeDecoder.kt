/*
 * Wraps a DravoViaScanner, built over a native BarcodeReader, in one process-wide object:
 * getInstance creates it on first use and releaseInstance drops it. Callers initialize it with
 * options, then decode images or run a capture session (enable, start, end), and each call goes
 * straight to the scanner. The options last given to initialize are kept, because starting a
 * session needs them again.
 */
package com.miroro.diamond.barcode.core

import com.dravovia.BarcodeReader
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeImage
import com.miroro.diamond.barcode.core.domain.DravoViaScanner
import com.miroro.diamond.barcode.datacapture.DataCaptureListener
import com.miroro.diamond.barcode.datacapture.DataCaptureStatus
import com.miroro.diamond.barcode.datacapture.SessionCaptureData
import com.miroro.diamond.barcode.datacapture.StartSessionResult

/**
 * The one decoder the scan views share: a [DravoViaScanner] over the native reader, kept with the
 * options it was last initialized with, which a capture session starts with too.
 */
class BarcodeDecoder private constructor(private val scanner: DravoViaScanner) {

    /**
     * Holds the builder defaults until initialize runs, so a session started before initialize
     * uses those defaults.
     */
    private var options: BarcodeDecoderOptions = BarcodeDecoderOptions.Builder().build()

    fun initialize(barcodeDecoderOptions: BarcodeDecoderOptions) {
        // Kept so that startCaptureSession passes the same options the scanner was initialized
        // with.
        options = barcodeDecoderOptions
        scanner.initialize(barcodeDecoderOptions)
    }

    suspend fun decode(image: BarcodeImage): Set<Barcode>? = scanner.decode(image)

    suspend fun enableSessionCapture(sessionCaptureData: SessionCaptureData): DataCaptureStatus =
        scanner.enableSessionCapture(sessionCaptureData)

    suspend fun startCaptureSession(sessionCaptureData: SessionCaptureData): StartSessionResult? =
        scanner.startSessionCapture(sessionCaptureData, options)

    suspend fun endCaptureSession(sessionCaptureData: SessionCaptureData, dataCaptureListener: DataCaptureListener) =
        scanner.endSessionCapture(sessionCaptureData, dataCaptureListener)

    companion object {
        @Volatile
        private var instance: BarcodeDecoder? = null

        // Double-checked locking: once the instance is set, the volatile read skips the lock, and
        // the second check under the lock stops two threads from each making a decoder.
        fun getInstance(): BarcodeDecoder = instance ?: synchronized(this) {
            instance ?: BarcodeDecoder(DravoViaScanner(BarcodeReader())).also { instance = it }
        }

        /**
         * Clears the reader's options and listener; the next getInstance makes a new decoder.
         */
        fun releaseInstance() = synchronized(this) {
            instance?.scanner?.clearDecoder()
            instance = null
        }
    }
}
