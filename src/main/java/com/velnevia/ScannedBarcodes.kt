package com.velnevia

import com.facebook.react.bridge.ReadableArray
import com.velnevia.bridge.JSONUtils
import com.velnevia.core.commons.ErrorUtils
import com.velnevia.core.models.ErrorParams

/**
 * Adds an array of scanned barcodes to the shell.
 *
 * @param scannedItems A [ReadableArray] containing the scanned barcodes.
 */
fun WmVizpickShellModule.addScannedBarcodes(scannedItems: ReadableArray) {
    // A failure while converting or adding the barcodes is only logged and never rethrown, so the
    // caller gets no signal and none of the items reach the shell.
    try {
        // Convert the array into a list of barcode data.
        val barcodeDetails = JSONUtils.getBarcodeDataFromArray(scannedItems)
        // Pass the scanned items to the shell.
        shell.addScannedItems(barcodeDetails)
    } catch (e: Exception) {
        // Log an error if the barcode processing fails.
        WmVizpickShellModule::class.simpleName.let { tag->
            val formattedError = ErrorUtils.getErrorMsg(e.localizedMessage)

            // The tag is the simple class name, which Kotlin types as nullable, so it may be null
            // here.
            wmShellLogger.sendErrorLog(ErrorParams("ERROR_GETTING_SCANNED_BARCODE", tag, formattedError))
        }

    }
}
