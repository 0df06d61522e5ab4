package com.velnevia

import com.facebook.react.bridge.Promise
import com.velnevia.bridge.JSONUtils
import com.velnevia.core.models.ItemBarcodeInformation

/**
 * Resolves the JS promise with the details of the touched overlay item.
 *
 * @param overlayTouchResult The data object containing the result of the touch interaction.
 * @param promise The promise to resolve with the item details.
 * @param lastTouchedBarcode The UPC of the last selected item.
 */
fun WmVizpickShellModule.resolveOverlayItemTouch(
    overlayTouchResult: Pair<ItemBarcodeInformation?, Boolean>,
    promise: Promise,
    lastTouchedBarcode: String
) {
    // first carries the touched item's barcode information and second tells whether it is the last
    // job item.
    val upcScanResult = overlayTouchResult.first // The details of the touched item.
    // The payload also carries the shell's exception flag, read with true passed in.
    val isLastItemScanned = overlayTouchResult.second

    // Build the payload from the item details.
    val jsonPayload = JSONUtils.getJsonFromUpcDetails(
        information = upcScanResult,
        status = isLastItemScanned,
        lastSelectedUpc = lastTouchedBarcode,
        wmShellLogger = wmShellLogger,
        context = reactContext.applicationContext,
        exceptionFlagsStatus = shell.getExceptionFlagStatus(true)
    )

    // Resolve the promise with the payload.
    promise.resolve(jsonPayload)
}
