/*
 * Receives each cycle's result: the lookup data, or null when no shell is set or the lookup
 * returned null, together with the barcode snapshot that was sent.
 */
package com.velnevia.core.processor

import android.content.Context

import com.velnevia.core.models.BarcodeData
import com.velnevia.core.models.ItemBarcodeInformation

interface ScannerDataProcessorOutput {
    fun onDataReceived(receivedData: List<ItemBarcodeInformation>?, scannedData: ArrayList<BarcodeData>, context: Context)
}
