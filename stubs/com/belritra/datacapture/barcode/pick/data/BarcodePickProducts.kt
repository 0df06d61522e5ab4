// Stand-in for the data capture SDK's BarcodePick product types (closed SDK, not served). The async
// mapper asks the app's callback which product each scanned item belongs to.
package com.belritra.datacapture.barcode.pick.data

import com.belritra.datacapture.barcode.internal.module.pick.capture.NativeProductProvider

data class BarcodePickProduct(val productIdentifier: String, val quantityToPick: Int)

class BarcodePickProductProviderCallbackItem(val itemData: String, val productIdentifier: String?)

fun interface BarcodePickProductProviderCallback {
    fun onData(items: List<BarcodePickProductProviderCallbackItem>)
}

class BarcodePickAsyncMapperProductProvider(
    products: Set<BarcodePickProduct>,
    private val callback: BarcodePickAsyncMapperProductProviderCallback
) : BarcodePickProductProvider {
    var products: Set<BarcodePickProduct> = products
        private set

    private val impl = NativeProductProvider { items, onResult ->
        callback.productIdentifierForItems(items, BarcodePickProductProviderCallback { result ->
            onResult(result.associate { it.itemData to it.productIdentifier })
        })
    }

    fun updateProductList(products: Set<BarcodePickProduct>) {
        this.products = products
    }

    override fun _productProviderImpl(): NativeProductProvider = impl
}
