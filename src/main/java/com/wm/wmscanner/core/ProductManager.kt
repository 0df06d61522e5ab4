/*
 * Keeps the pick products in a concurrent map keyed by product identifier and maps scanned barcode
 * strings back to them. setupBarcodeProducts replaces the whole map and updateBarcodeProduct adds
 * or overwrites one entry. The lookup and conversion methods read that map to build the pick
 * products and callback items.
 */
package com.wm.wmscanner.core

import com.belritra.datacapture.barcode.pick.data.BarcodePickProduct
import com.belritra.datacapture.barcode.pick.data.BarcodePickProductProviderCallbackItem
import com.wm.wmscanner.model.ProductToPick
import java.util.concurrent.ConcurrentHashMap

class ProductManager {
    private val productList = ConcurrentHashMap<String, ProductToPick>()

    /**
     * Convert barcode to barcode pick product
     */
    fun convertBarcodesToCallbackItems(itemsData: List<String>): List<BarcodePickProductProviderCallbackItem> {
        val callbackItemList = ArrayList<BarcodePickProductProviderCallbackItem>()
        // Each input string gives exactly one callback item in input order, duplicates included,
        // with a null identifier when no product lists that barcode.
        itemsData.forEach { itemData ->
            getProductForItemData(itemData)?.let { product ->
                callbackItemList.add(
                    BarcodePickProductProviderCallbackItem(
                        itemData,
                        product.productIdentifier
                    )
                )
            } ?: run {
                callbackItemList.add(BarcodePickProductProviderCallbackItem(itemData, null))
            }
        }

        return callbackItemList
    }

    /**
     * Get ProductToPick for given itemData.
     * @param barcodeData itemdata to search in barcodeList VALUE
     * @return returns product if it exists, otherwise null
     */
    fun getProductForItemData(barcodeData: String): ProductToPick? {
        var product: ProductToPick? = null

        // Every product is scanned, so a lookup costs time linear in the map size. When several
        // products list the same barcode, the last one reached in the map's unspecified iteration
        // order wins.
        productList.forEach { (key, value) ->
            if (value.barcodeList?.contains(barcodeData) == true) {
                product = value
            }
        }

        return product
    }

    /**
     * Convert incoming barcode products into a set of BarcodePickProduct
     */
    fun getBarcodePickProducts(): Set<BarcodePickProduct> {
        // One pick product is created per map entry, carrying only its identifier and quantity to
        // pick.
        val outputBarcodePickList = HashSet<BarcodePickProduct>()

        productList.forEach { (_, value) ->
            outputBarcodePickList.add(
                BarcodePickProduct(
                    productIdentifier = value.productIdentifier,
                    quantityToPick = value.quantityToPick
                )
            )
        }

        return outputBarcodePickList
    }

    fun clearScannedBarcodes() {
        productList.clear()
    }
    fun setupBarcodeProducts(productToPick:Map<String,ProductToPick>) {
        try {
            productList.clear()
            productList.putAll(productToPick)
        } catch (e: Exception) {
        }
    }

    fun updateBarcodeProduct(barcodeProduct: ProductToPick?) {
        if (barcodeProduct == null) return
        try {
            // The product identifier is used as the key, so a later update for the same identifier
            // replaces the earlier product.
            productList[barcodeProduct.productIdentifier] = barcodeProduct
        } catch (e: Exception) {
        }
    }
}
