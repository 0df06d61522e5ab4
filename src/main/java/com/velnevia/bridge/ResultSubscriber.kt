/*
 * Declares the callbacks a scanner host receives, each given an Android Context and an Int id.
 * They cover camera pause, loader toggling, timestamped scan results, item clicks with a UPC fetch
 * flag, and errors.
 */
package com.velnevia.bridge

import android.content.Context
import com.velnevia.core.models.ItemBarcodeInformation

interface ResultSubscriber {
    fun pauseCamera(context: Context, id: Int)

    fun showLoader(context: Context, id: Int, showLoader: Boolean)

    fun onScanResult(context: Context, id: Int, timestamp: Long, items: List<ItemBarcodeInformation>)

    fun onItemClick(context: Context, id: Int, item: ItemBarcodeInformation, upc: String, upcFetchSuccess: Boolean)

    fun onError(context: Context, id: Int, code: String, description: String)
}
