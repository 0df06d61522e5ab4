/*
 * Runs a Belritra barcode pick session for ArUco markers. Camera, pick and view settings come from
 * BelritraCore once and are cached here. createBarcodePick builds the BarcodePick with an async
 * product provider backed by ProductManager, and createBarcodePickView mounts its view in a host
 * ViewGroup. Highlight requests, pick actions and pick confirmations each look up the product,
 * turn a pick-state name into an ArucoOverlayConfig through ArucoOverlayManager and restyle the
 * item's ArucoOverlayView. createBarcodePick must run before setProductToPick, and symbology and
 * cluster changes edit the same cached BarcodePickSettings object that createBarcodePick passes to
 * BarcodePick.
 */
package com.wm.wmscanner.core

import android.content.Context
import android.view.ViewGroup

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.capture.BarcodePickActionCallback
import com.belritra.datacapture.barcode.pick.capture.BarcodePickSettings
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState
import com.belritra.datacapture.barcode.pick.data.BarcodePickAsyncMapperProductProvider
import com.belritra.datacapture.barcode.pick.data.BarcodePickAsyncMapperProductProviderCallback
import com.belritra.datacapture.barcode.pick.data.BarcodePickProductProviderCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconSettings
import com.belritra.datacapture.barcode.pick.ui.BarcodePickView
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleCustomViewAsyncCallback
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyleRequest
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewSettings
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FrameSourceState
import com.wm.ArucoScanReceiver
import com.wm.wmscanner.config.ArucoOverlayManager
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.model.ArucoOverlayConfig
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.PayloadData
import com.wm.wmscanner.model.PickViewDimension
import com.wm.wmscanner.model.ProductToPick
import com.wm.wmscanner.modes.ArucoPickStates
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.view.ArucoOverlayView
import com.wm.wmscanner.view.ArucoScannerView

class ArucoScannerManager(
    private val belritraConfig: BelritraConfig,
    private val productManager: ProductManager,
    private val overlayManager: ArucoOverlayManager
) {

    private var barcodePick: BarcodePick? = null
    private var barcodePickView: BarcodePickView? = null
    private var camera: Camera? = null
    private var cameraSettings: CameraSettings? = null
    private var pickSettings: BarcodePickSettings? = null
    private var viewSettings: BarcodePickViewSettings? = null
    /**
     * Starts true and changes only in setScanningState; isScanningEnabled exposes it read-only.
     */
    private var isScanning: Boolean = true
    /**
     * Starts as STANDBY, so a first setCameraState(STANDBY) call is dropped without reaching the
     * camera.
     */
    private var lastState: FrameSourceState = FrameSourceState.STANDBY

    /**
     * Assigned only in createBarcodePick; setProductToPick reads it and throws
     * UninitializedPropertyAccessException if that has not run yet.
     */
    private lateinit var productProvider: BarcodePickAsyncMapperProductProvider

    val isScanningEnabled: Boolean
        get() = isScanning


    fun createDataCaptureContext(licenceKey: String): DataCaptureContext =
        BelritraCore.getDataCaptureContextInstance(licenceKey)

    /**
     * The first call fetches settings from BelritraCore and caches them, and every later call
     * returns that same instance.
     */
    private fun getCameraSettings(): CameraSettings = cameraSettings ?: BelritraCore.getBarcodePickCameraSettings().also {
            cameraSettings = it
    }

    /**
     * Reuses a camera BelritraCore already holds and builds one at the configured position only if
     * there is none. A failure is not rethrown: it is wrapped with errorCode and passed to
     * scanReceiver, and camera keeps its previous value.
     */
    fun initializeAndSetupCamera(errorCode: Int, context: Context, scanReceiver: ArucoScanReceiver) {
        try {
            val position = belritraConfig.getCameraPositionConfig(false)
            camera = BelritraCore.getCameraInstance() ?: BelritraCore.buildCamera(position, getCameraSettings())
        } catch (ex: Exception) {
            scanReceiver.onScanError(context, ScannerUtils.getScannerError(errorCode, ex))
        }
    }

    /**
     * Ignores a request for the state already recorded. lastState is updated even when camera is
     * null, so a later call with that same state will not reach a camera created afterwards.
     */
    fun setCameraState(state: FrameSourceState) {
        if (lastState == state) return
        lastState = state
        camera?.let { BelritraCore.setCameraState(it, state) }
    }

    fun createBarcodePick(dataCaptureContext: DataCaptureContext): BarcodePick {
        val settings = getPickSettings()
        // The provider starts with the current product list, and productProviderCallback resolves
        // item data to products on request.
        productProvider = BarcodePickAsyncMapperProductProvider(productManager.getBarcodePickProducts(), productProviderCallback)
        return BarcodePick(dataCaptureContext, settings, productProvider).also { barcodePick = it }
    }
    /**
     * Returns null without creating anything when parentView or barcodePick is null. Otherwise it
     * puts the overlay manager's highlight style on the cached view settings, sets the status icon
     * ratio to 1.0 so the icon matches the highlight size, and keeps the new view in
     * barcodePickView.
     */
    fun createBarcodePickView(dataCaptureContext: DataCaptureContext, parentView: ViewGroup?, barcodePick: BarcodePick?): BarcodePickView? {
        return parentView?.let { group ->
            barcodePick?.let { pick ->
                val settings = getViewSettings()
                val defaultHighlightStyle = overlayManager.getHighlightStyle()
                settings.highlightStyle = defaultHighlightStyle

                val iconSettings = BarcodePickStatusIconSettings()
                iconSettings.ratioToHighlightSize = 1.0f
                defaultHighlightStyle.statusIconSettings = iconSettings

                barcodePickView = BarcodePickView.newInstance(group, dataCaptureContext, pick, settings)
                return barcodePickView
            }
        }
    }

    /**
     * Each element, expected to be a String, becomes one PayloadData tagged with the ARUCO
     * symbology name and two nulls. Iteration order follows the set, and an empty set gives an
     * empty list.
     */
    fun getBarcodeData(scannedItems: Set<*>) : List<PayloadData> {
        val payload = mutableListOf<PayloadData>()
        for (item in scannedItems as Set<String>) {
            payload.add(
                    PayloadData(item, Symbology.ARUCO.toString(), null, null))
        }
        return payload
    }
    /**
     * Both getters use the same lazy pattern as getCameraSettings: they build the settings on
     * first use and cache them.
     */
    private fun getPickSettings(): BarcodePickSettings = pickSettings ?: BelritraCore.getBarcodePickSettings().also { pickSettings = it }
    private fun getViewSettings(): BarcodePickViewSettings = viewSettings ?: BelritraCore.getBarcodePickViewSettings().also { viewSettings = it }



    /**
     * Returns silently, without calling callback, when the item has no product. If an
     * InterruptedException is thrown, the callback finishes with false.
     */
    fun pickItemAsync(
        itemView: ArucoOverlayView,
        itemData: String,
        callback: BarcodePickActionCallback,
        selectedColor: String
    ) {
        try {
            val product = productManager.getProductForItemData(itemData) ?: return
            // Saving the callback in the style lets confirmItemPicked call onFinish later for the
            // same item.
            val pickViewStyle = overlayManager.getPickViewStyle(itemData).copy(pickActionCallback = callback)
            val overlayConfig = overlayManager.getArucoOverlayConfig(pickViewStyle.arucoPickState.toString())
            val callbackStyle = pickViewStyle.highlightCallback

            if (callbackStyle != null && overlayConfig != null) {
                // The recolour works on a copy, so the config registered for the state keeps its
                // original colour for later lookups.
                val updatedConfig = overlayConfig.copy(colorValue = selectedColor)

                overlayManager.updatePickStyleForItemData(
                    itemView,
                    callbackStyle,
                    updatedConfig,
                    product.priority,
                    product.statusIcon,
                    product.progressPercentage,
                    itemData
                )
            }

            // The style with the callback is saved even when restyling was skipped because no
            // highlight callback or config was found.
            overlayManager.updatePickViewState(itemData, pickViewStyle)
        } catch (e: InterruptedException) {
            callback.onFinish(false)
        }
    }

    /**
     * Has no effect until a camera has been set up by initializeAndSetupCamera.
     */
    fun setTorchState(enable: Boolean) {
        val torchState = ConfigUtils.getTorchStateToCamera(enable)
        camera?.desiredTorchState = torchState
    }

    /**
     * Enabling starts the view and turns the camera ON. Disabling pauses the view and puts the
     * camera on STANDBY only while the app is in the foreground; in the background just the flag
     * changes.
     */
    fun setScanningState(state: Boolean,isAppInBackground: Boolean, barcodePickView: BarcodePickView) {
        isScanning = state
        if (state) {
            barcodePickView.start()
            setCameraState(FrameSourceState.ON)
        } else if (!isAppInBackground) {
            barcodePickView.onPause()
            setCameraState(FrameSourceState.STANDBY)
        }
    }

    /**
     * Identifiers that SymbologyDescription does not recognise are dropped by mapNotNull. This
     * method only enables symbologies and never turns any off.
     */
    fun enableSymbologies(symbologyList: List<*>) {
        val settings = getPickSettings()
        val symbologies = symbologyList.mapNotNull {
            SymbologyDescription.forIdentifier(it as String)?.symbology
        }
        for (symbology in symbologies) {
            settings.enableSymbology(symbology, true)
        }
    }

    /**
     * Each element is a pair of an optional config and a BarcodePickState. It is registered under
     * the state's toString name, the same key that onStyleForRequestReceived looks up. Pairs with
     * no config or no colour are skipped.
     */
    fun createOverlayIcon( pickColorList: List<*>) {
        pickColorList.forEach {
            val pair = it as Pair<ArucoOverlayConfig?, BarcodePickState>
            val (config, id) = pair
            if(config != null && config.colorValue != null ) {
                // Register the overlay config for this pick state when it has a colour
                overlayManager.setArucoConfigForPickState(id.toString(), config)
            }
        }
    }

    /**
     * Works like createOverlayIcon but keys configs by ArucoPickStates names, and the config here
     * is never null.
     */
    fun saveIntermediateStateConfig(pickColorList: List<*>) {
        pickColorList.forEach {
            val pair = it as Pair<ArucoOverlayConfig, ArucoPickStates>
            val (_, id) = pair
            if(pair.first.colorValue != null ) {
                // Register the overlay config for this intermediate state when it has a colour
                overlayManager.setArucoConfigForPickState(id.toString(), pair.first)
            }
        }
    }

    fun updateArucoClusterSettings(arucoCluster: List<*>) {
        val settings = getPickSettings()
        arucoCluster.forEach {
            // Each element is a property name and its value, applied directly to the cached pick
            // settings.
            val pair = it as Pair<String, Any>
            settings.setProperty(pair.first, pair.second)
        }
    }

    fun clearScannedBarcodes() {
        productManager.clearScannedBarcodes()
    }

    fun getSingleBarcodeData(barcodeData: String): List<PayloadData> {
        return mutableListOf(PayloadData(barcodeData, Symbology.ARUCO.toString(), null, null))
    }

    /**
     * Does nothing when the item has no product. A rejected pick only restyles the item with its
     * registered config, not the colour chosen in pickItemAsync, and returns without calling the
     * pick callback.
     */
    fun confirmItemPicked(itemView: ArucoOverlayView,isPicked: Boolean, itemData: String) {
        val product = productManager.getProductForItemData(itemData) ?: return

        if (!isPicked) {
            val state = overlayManager.getPickViewStyle(itemData)
            // The product's pickType is used first; if it is null, the stored overlay state name
            // is used instead.
            val stateName = product.pickType ?: "${state.arucoPickState}"
            val config = overlayManager.getArucoOverlayConfig(stateName)
            val callback = state.highlightCallback

            if (callback != null && config != null) {
                overlayManager.updatePickStyleForItemData(
                    itemView,
                    callback,
                    config,
                    product.priority,
                    product.statusIcon,
                    product.progressPercentage,
                    itemData
                )
            }
            return
        }

        // Once pickType is cleared, getBarcodeState and later style requests fall back to the
        // overlay's stored state or the state Belritra requests.
        productManager.updateBarcodeProduct(product.copy(pickType = null))
        val newState = overlayManager.getPickViewStyle(itemData)
        // Finishes the callback that pickItemAsync saved for this item, then sends null to the
        // highlight callback.
        newState.pickActionCallback?.onFinish(isPicked)
        newState.highlightCallback?.onData(null)
    }

    /**
     * Replaces the products in ProductManager, then gives the provider the new list so later
     * lookups use it.
     */
    fun setProductToPick(productsToPickJson: Map<*, *>) {
        productManager.setupBarcodeProducts(productsToPickJson as Map<String, ProductToPick>)
        productProvider.updateProductList(productManager.getBarcodePickProducts())
    }

    fun getBarcodeState(itemData: String): String? {
        // The product's pickType takes precedence over the state kept by the overlay manager, and
        // the result is lowercased, for example "PICKED" becomes "picked".
        val state = productManager.getProductForItemData(itemData)?.pickType
            ?: overlayManager.getBarcodeState(itemData)
        return ScannerUtils.convertToLowerCase(state)
    }

    fun onStyleForRequestReceived(
        itemView: ArucoOverlayView,
        request: BarcodePickViewHighlightStyleRequest,
        callback: BarcodePickViewHighlightStyleCustomViewAsyncCallback
    ) {
        // Any exception is swallowed, in which case the highlight callback may never be called for
        // this request.
        try {
            val product = productManager.getProductForItemData(request.itemData)
            val pickViewState = overlayManager.getPickViewStyle(request.itemData)

            // The product's pickType overrides the state Belritra requested, and that value is also
            // stored as the item's state.
            val pickType = product?.pickType ?: request.state.toString()
            // Storing the highlight callback lets pickItemAsync and confirmItemPicked restyle this
            // item later.
            val updatedState = pickViewState.copy(arucoPickState = pickType, highlightCallback = callback)
            overlayManager.updatePickViewState(request.itemData, updatedState)

            val config = overlayManager.getArucoOverlayConfig(pickType)
            if (config != null) {
                overlayManager.updatePickStyleForItemData(
                    itemView,
                    callback,
                    config,
                    product?.priority ?: 0,
                    product?.statusIcon ?: false,
                    product?.progressPercentage ?: 0,
                    request.itemData
                )
            }
        } catch (e: Exception) {
            return
        }
    }


    //  Belritra Product Provider Callback
    private val productProviderCallback = object : BarcodePickAsyncMapperProductProviderCallback {
        override fun productIdentifierForItems(
            itemsData: List<*>,
            callback: BarcodePickProductProviderCallback
        ) {
            // Non-String entries are dropped before conversion, and the callback always receives a
            // result, even for an empty list.
            val result = productManager.convertBarcodesToCallbackItems(itemsData.filterIsInstance<String>())
            callback.onData(result)
        }
    }

    // Pick Provider Listener
    fun setPickProviderListener(arucoScannerView: ArucoScannerView) {
        overlayManager.setPickProviderListener(arucoScannerView)
    }

    fun getDefaultColor(): Int {
        return overlayManager.getDefaultColor()
    }
    fun setIconList(iconMap: HashMap<*, *>) {
        overlayManager.setIconList(iconMap as HashMap<String, IconConfig>)
    }

    fun setOverlayDimension(overlayDimension: PickViewDimension) {
        overlayManager.setOverlayDimension(overlayDimension)
    }


    fun getCaptureMode(): CaptureMode {
        // The capture mode is held in BelritraCore rather than in this instance, so every manager
        // sees the same value.
        return BelritraCore.captureMode
    }

    fun setCaptureMode(mode: CaptureMode) {
        BelritraCore.captureMode = mode
    }
}
