/*
 * Bridges an Aruco marker scanner view to React Native, turning scanner callbacks into JS events
 * and JS props into view settings. React creates the view through getScannerViewInstance, which
 * keeps the context and view for later error reports. Scan, pick, unpick and error callbacks are
 * turned into bridge events that JS receives under the prop names registered in
 * getExportedCustomBubblingEventTypeConstants. Props are applied through the @ReactProp setters.
 * productToPick is the only setter that works off the main thread: it loads products on an IO
 * coroutine and reports progress through productStateChanged events.
 */
package com.wm.wmbarcode.react

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.wm.ArucoScanReceiver
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.base.ScannerViewManager
import com.wm.wmscanner.config.ArucoOverlayManager
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.core.ArucoScannerManager
import com.wm.wmscanner.core.ProductManager
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.view.ArucoScannerView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class WmArucoScannerViewManager: ScannerViewManager(), ArucoScanReceiver {
    /**
     * Set in getScannerViewInstance and read by the coroutine exception handler; each new view
     * instance overwrites it.
     */
    private var context: Context? = null
    /**
     * Holds only the most recently created view, so error reports from the handler carry that
     * view's id, or 0 before any view exists.
     */
    private var arucoScannerView: ArucoScannerView? = null

    /**
     * SupervisorJob keeps one failed product load from cancelling the scope, so later
     * productToPick updates can still launch.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // Reports failures of the product loading coroutine as scanner errors
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
            // Turns an uncaught exception into a scanError event: the code is the exception's
            // simple class name and the description is its localized message, which may be null.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                this@WmArucoScannerViewManager.onScannerError(
                    this@WmArucoScannerViewManager.context,
                    ScannerError(
                        arucoScannerView?.id ?: 0,
                        exception.javaClass.simpleName,
                        exception.localizedMessage
                    )
                )
            }
        }

    override fun getCameraPermissionCode(): Int = 8888

    override fun isChildLayoutMeasuringRequired(): Boolean = true


    override fun getReactClassName(): String = REACT_CLASS


    /**
     * Each call builds a fresh ArucoScannerView with its own manager and replaces the stored
     * context and view references.
     */
    override fun getScannerViewInstance(reactContext: ThemedReactContext): ScannerView {
        this.context = reactContext
        arucoScannerView = ArucoScannerView(reactContext, this, getBelritraManager())
        return arucoScannerView as ArucoScannerView
    }

    /**
     * Delegates to onScanError, so the error reaches JS only when the context is a ReactContext.
     */
    override fun onScannerError(context: Context?, scannerError: ScannerError) {
        onScanError(context,scannerError)
    }

    /**
     * Builds new config, product and overlay managers on every call, so views never share this
     * state.
     */
    private fun getBelritraManager(): ArucoScannerManager {
        return ArucoScannerManager(belritraConfig = BelritraConfig(),productManager = ProductManager(), overlayManager = ArucoOverlayManager())
    }
    /**
     * Only ArucoScannerView instances get onDropView; other ScannerView types are left untouched.
     */
    override fun dropViewInstance(view: ScannerView) {
        if (view is ArucoScannerView) {
            view.onDropView()
        }
    }

    /**
     * Each key is the event name passed to receiveEvent, and the bubbled value is the JS prop that
     * receives it. For example, emitting "scanReceived" invokes the component's onScanReceived.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "scanReceived",
                MapBuilder.of(
                    PHASES_REGISTRATION_NAMES,
                    MapBuilder.of(BUBBLED, "onScanReceived")
                )
            )
            .put(
                "scanError",
                MapBuilder.of(
                    PHASES_REGISTRATION_NAMES,
                    MapBuilder.of(BUBBLED, "onScanError")
                )
            ).put(
                ITEM_PICKED,
                MapBuilder.of(
                    PHASES_REGISTRATION_NAMES,
                    MapBuilder.of(BUBBLED, ON_ITEM_PICKED)
                )
            ).put(
                ITEM_UN_PICKED,
                MapBuilder.of(
                    PHASES_REGISTRATION_NAMES,
                    MapBuilder.of(BUBBLED, ON_ITEM_UN_PICKED)
                )
            ).put(
                PRODUCT_STATE_CHANGED,
                MapBuilder.of(
                    PHASES_REGISTRATION_NAMES,
                    MapBuilder.of(BUBBLED, ON_PRODUCT_STATE_CHANGED)
                )
            )
            .build()


    }

    /**
     * Sends every payload entry as one scanReceived event. Empty scans and non-React contexts
     * produce no event.
     */
    override fun onArucoScanReceived(context: Context?, scannerOutput: ScannerOutput) {
        if (context is ReactContext) {
            val data = scannerOutput.payloadDataList
            if (data.isEmpty()) {
                return
            }
            val barcodes = BarcodeUtils.getBarcodesFromList(data)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(scannerOutput.id, "scanReceived", barcodes)
        }
    }

    override fun onScanError(context: Context?, scannerError: ScannerError) {
        if (context is ReactContext) {
            val errorMap = Arguments.createMap()
            errorMap.putString("code", scannerError.code)
            errorMap.putString("description", scannerError.description)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(scannerError.id, "scanError", errorMap)
        }
    }


    /**
     * Only the first payload entry is sent, with the pick state added as barcodeState. If the
     * conversion returns null, the state is skipped and a null payload is emitted.
     */
    override fun onItemPicked(context: Context?, scannerOutput: ScannerOutput) {
        if (context is ReactContext) {
            val data = scannerOutput.payloadDataList
            if (data.isEmpty()) {
                return
            }
            val barcodes = BarcodeUtils.getBarcodeDataFromList(data[0])
            barcodes?.putString("barcodeState",scannerOutput.barcodePickState)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(scannerOutput.id, ITEM_PICKED, barcodes)
        }
    }

    /**
     * Same flow as onItemPicked, but the event is itemUnpicked.
     */
    override fun onItemUnPicked(context: Context?, scannerOutput: ScannerOutput) {
        if (context is ReactContext) {
            val data = scannerOutput.payloadDataList
            if (data.isEmpty()) {
                return
            }
            val barcodes = BarcodeUtils.getBarcodeDataFromList(data[0])
            barcodes?.putString("barcodeState",scannerOutput.barcodePickState)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(scannerOutput.id, ITEM_UN_PICKED, barcodes)
        }
    }

    /**
     * A null license is passed on as an empty string rather than being skipped.
     */
    @ReactProp(name = "license")
    fun setLicenseAndDataCaptureView(view: ArucoScannerView, license: String?) {
        view.setUpDataCaptureContext(license ?: "")
    }


    /**
     * Passes the JS flag straight to the view to switch the torch.
     */
    @ReactProp(name = "isTorchOn")
    fun setTorchOn(view: ArucoScannerView, isTorchOn: Boolean) {
        view.setIsTorchOn(isTorchOn)
    }


    /**
     * Passes the JS flag straight to the view to start or stop scanning.
     */
    @ReactProp(name = "isScanning")
    fun setScanningMode(view: ArucoScannerView, isScanning: Boolean) {
        view.setScanState(isScanning)
    }

    @ReactProp(name = "symbologies")
    fun setSymbology(
        view: ArucoScannerView,
        config: ReadableArray?
    ) {
        // A null array leaves the view's current symbology list unchanged.
        if (config != null) {
            view.setSymbologyList(ConfigUtils.getListFromReadableArray(config))
        }
    }

    /**
     * Handles two optional sections, "states" for colours and "dimensions" for sizes. Any
     * exception is printed and swallowed, so anything applied before the failure stays in effect.
     */
    @ReactProp(name = "overlayConfig")
    fun setOverlayConfig(view: ArucoScannerView, config: ReadableMap?) {
        try {
            if (config != null) {
                val colorConfig = ConfigUtils.getMapFromReadableMap(config, "states")

                if (colorConfig != null) {
                    // Each pick state pair supplies a key, used to look up its colours in
                    // colorConfig, and a second value carried through unchanged next to the built
                    // overlay config.
                    val stateList = ScannerUtils.getPickStates()
                    view.setOverlayConfig(stateList.map { stateMap ->
                        ScannerUtils.createArucoOverlayConfig(
                            colorConfig,
                            stateMap.first
                        ) to stateMap.second
                    })
                    // Intermediate states follow the same pairing and are read from the same
                    // "states" map.
                    val intermediateStates = ScannerUtils.getIntermediateStates()
                    view.setIntermediateStateConfig(intermediateStates.map { state ->
                        ScannerUtils.createArucoOverlayConfig(
                            colorConfig,
                            state.first
                        ) to state.second
                    })

                }

                val dimens = ConfigUtils.getMapFromReadableMap(config, "dimensions")
                if (dimens != null) {
                    // The default pick and status sizes are converted to Int and used as fallbacks
                    // for values missing from the JS dimensions map.
                    val defaultPickDimens = ScannerUtils.getDefaultPickOverlayDimens()
                    val defaultStatusDimens = ScannerUtils.getDefaultPickStatusDimens()
                    view.setOverlayDimension(
                        ScannerUtils.createOverlayDimens(
                            dimens,
                            defaultPickDimens.first.toInt(),
                            defaultPickDimens.second.toInt(),
                            defaultStatusDimens.first.toInt(),
                            defaultStatusDimens.second.toInt()
                        )
                    )
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @ReactProp(name = "icons")
    fun setIcons(view: ArucoScannerView, config: ReadableMap?) {
        if (config != null) {
            // Builds icon settings from the known icon list. Failures are printed and the view's
            // icons are left as they were.
            try {
                view.setIconList(
                    ScannerUtils.createIconConfig(
                        config,
                        ScannerUtils.getIconList()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactProp(name = "arucoSettings")
    fun setArucoCluster(
        view: ArucoScannerView,
        config: ReadableMap?
    ) {
        if (config != null) {
            // Lists each supported option with its default. With an empty config map, the result
            // is ("detect_aruco_markers_in_pairs", false). A new option only needs another pair
            // here.
            val options = arrayListOf<Pair<String, Boolean>>(
                "detect_aruco_markers_in_pairs" to false
            )

            view.createArucoClusterSettings(options.map { option ->
                option.first to ConfigUtils.getBooleanKeyFromReadableMapWithDefault(
                    config,
                    option.first,
                    option.second
                )
            })
        }
    }

    @ReactProp(name = "confirmPick")
    fun setConfirmPick(view: ArucoScannerView, config: ReadableMap?) {
        if (config != null) {
            // Reads "picked" and "pickValue" from the map and passes them to the view to confirm
            // or reject a pick.
            view.confirmItemPicked(
                ConfigUtils.getBooleanKeyFromReadableMap(config, "picked"),
                ConfigUtils.getStringKeyFromReadableMap(config, "pickValue")
            )
        }
    }

    @ReactProp(name = "productToPick")
    fun setProductToPick(view: ArucoScannerView, config: ReadableArray?) {
        // Runs on the IO scope, so exceptions go to coroutineExceptionHandler and reach JS as
        // scanError events.
        ioScope.launch(coroutineExceptionHandler) {
            view.context.let {
                if (it is ReactContext) {
                    // Sends loaded=false before parsing. With a null config, this is the only
                    // event JS receives.
                    sendProductLoadedCallback(it, view,false)
                    if (config != null) {
                        // Parsing stays on the IO thread. Only applying the products to the view
                        // and sending the completion event switch to Main.
                        val productConfig = ConfigUtils.getListObjectFromReadableArray(config)
                        withContext(Dispatchers.Main) {
                            view.setProductToPick(productConfig)
                            sendProductLoadedCallback(it, view,true)
                        }
                    }
                }
            }

        }

    }

    // Notifies JS whether the products to pick have finished loading
    private fun sendProductLoadedCallback(
        it: ReactContext,
        view: ArucoScannerView,
        isProductLoadComplete: Boolean
    ) {
        // Targets the view's own id, so JS receives the event through that component's
        // onProductStateChanged prop.
        it.getJSModule(
            RCTEventEmitter::class.java
        ).receiveEvent(
            view.id, PRODUCT_STATE_CHANGED,
            BarcodeUtils.getProductCompletePayload(isProductLoadComplete)
        )

    }

    companion object {
        /**
         * REACT_CLASS is the component name JS uses for this view. The other constants pair each
         * native event name with its JS prop, and they must match the keys and values registered
         * above.
         */
        const val REACT_CLASS = "WmArucoScannerView"
        const val PHASES_REGISTRATION_NAMES = "phasedRegistrationNames"
        const val BUBBLED = "bubbled"
        const val ON_ITEM_PICKED = "onItemPicked"
        const val ON_ITEM_UN_PICKED = "onItemUnpicked"
        const val ITEM_PICKED = "itemPicked"
        const val ITEM_UN_PICKED = "itemUnpicked"
        const val ON_PRODUCT_STATE_CHANGED = "onProductStateChanged"
        const val PRODUCT_STATE_CHANGED = "productStateChanged"
    }
}
