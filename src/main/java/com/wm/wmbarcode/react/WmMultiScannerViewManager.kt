/*
 * Bridges a native multi-barcode scanner view to React Native. JS props arrive through the
 * @ReactProp setters, which read ReadableMaps and arrays (mostly through ConfigUtils) and pass the
 * results to the MultiScannerView. Scanner callbacks come back to this class because it is also
 * the MultiScanReceiver given to each view. Those callbacks turn outputs into maps and emit them
 * through RCTEventEmitter with the view id, and the bubbling-event table maps each native event
 * name to its JS handler prop. Most parse failures are reported to JS as scanError events through
 * sendScannerError, and overlay failures also disable the overlay.
 */
package com.wm.wmbarcode.react

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.wm.MultiScanReceiver
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.base.ScannerViewManager
import com.wm.wmscanner.config.OverlayManager
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.core.MultiScannerManager
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.haptics.HapticFeedbackType
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput
import com.wm.wmscanner.modes.ScanMessage
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.view.AdvancedARView
import com.wm.wmscanner.view.BasicARView
import com.wm.wmscanner.view.MultiScannerView

/**
 * Passing `this` to each created view makes this one manager the callback receiver for every
 * scanner instance it creates.
 */
class WmMultiScannerViewManager : ScannerViewManager(), MultiScanReceiver {
    override fun onMultiScanReceived(context: Context?, scannerOutput: ScannerOutput) {
        // Events are emitted only when the context is a ReactContext; with any other context, or
        // null, the callback is dropped without notice.
        if(context is ReactContext) {
            val barcode = scannerOutput.payloadDataList
            // An empty payload list returns early, so JS never receives a scanReceived event with
            // no barcodes.
            if(barcode.isEmpty()) return
            // The whole payload list is converted, unlike onBarcodeTapped, which uses only the
            // first entry.
            val multiScanData = BarcodeUtils.getMultiBarcodesFromList(barcode)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(
                    scannerOutput.id, "scanReceived",
                    multiScanData
                )
        }
    }

    override fun onScanError(context: Context?, scannerError: ScannerError) {
        if(context is ReactContext) {
            // The error map always carries both keys, and the event is addressed to the view id
            // stored on the error itself.
            val errorMap = Arguments.createMap()
            errorMap.putString("code", scannerError.code)
            errorMap.putString("description", scannerError.description)
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(
                    scannerError.id,
                    "scanError",
                    errorMap
                )
        }
    }

    override fun onBarcodeTapped(context: Context?, scannerOutput: ScannerOutput) {
        if(context is ReactContext) {
            val barcode = scannerOutput.payloadDataList
            if(barcode.isEmpty()) return
            // Only the first payload is reported; any further entries in the list are ignored for
            // a tap.
            val scanData = BarcodeUtils.getBarcodeDataFromList(barcode[0])
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(scannerOutput.id,
                    "barcodeClicked",
                    scanData)
        }
    }

    override fun cameraIdleDetected(context: Context?, id: Int) {
        if (context is ReactContext) {
           // The event carries no data, so JS learns only which view went idle, from the target
           // id.
           val emptyMap = Arguments.createMap()
            context.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                id,
                "cameraIdleDetected",
                emptyMap
            )
        }
    }

    companion object {
        const val REACT_CLASS = "WmMultiScannerView"
    }

    /**
     * Holds only the most recently created view; each new instance overwrites it and
     * dropViewInstance does not clear it.
     */
    private var multiScannerView: MultiScannerView? = null

    override fun getReactClassName(): String {
        return REACT_CLASS
    }

    override fun getScannerViewInstance(reactContext: ThemedReactContext): ScannerView {
        // The AR flag is read each time a view is created, so views created after the flag changes
        // get the other view type. Each view gets its own new scanner manager and overlay manager.
        multiScannerView = if (BelritraCore.isAROverlayRequired) {
            AdvancedARView(reactContext, this, getBelritraManager(), OverlayManager())
        } else {
            BasicARView(reactContext, this, getBelritraManager(), OverlayManager())
        }
        // The field was assigned a non-null view just above, so the assertion cannot fail here.
        return multiScannerView!!
    }

    override fun onScannerError(context: Context?, scannerError: ScannerError) {
        // Routes base-class scanner errors into the same scanError event that receiver errors use,
        // so JS handles both through onScanError.
        onScanError(context, scannerError)
    }

    override fun dropViewInstance(view: ScannerView) {
        // Only MultiScannerView instances get onDropView; any other ScannerView passed here gets
        // no cleanup from this method.
        if (view is MultiScannerView) {
            view.onDropView()
        }
    }

    /**
     * Builds a new manager with a new BelritraConfig on every call, so no scanner state is shared
     * between views.
     */
    private fun getBelritraManager(): MultiScannerManager = MultiScannerManager(BelritraConfig())

    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        // Each key must match the event name string passed to receiveEvent in the callbacks above;
        // a new event needs an entry in both places, or JS never sees it.
        return MapBuilder.builder<String, Any>()
            .put("scanReceived", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScanReceived")))
            .put("scanError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScanError")))
            .put("barcodeClicked", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onBarcodeClicked")))
            .put("cameraIdleDetected", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onCameraIdleDetected")))
            .put("scanMessageSent", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScanMessageSent")))
            .build()
    }

    override fun getCameraPermissionCode(): Int {
        return 8888
    }

    @ReactProp(name = "license")
    fun setLicenseAndDataCaptureView(view: MultiScannerView, license: String?) {
        // A null license becomes an empty string, so setUpDataCaptureContext always gets a
        // non-null value. A setup exception becomes a scanError event instead of failing the prop
        // update.
        val licenseString = license ?: ""
        try {
            view.setUpDataCaptureContext(licenseString)
        } catch (e: Exception) {
            view.sendScannerError(e)
        }
    }

    @ReactProp(name = "isTorchOn")
    fun setTorchOn(view: MultiScannerView, isTorchOn: Boolean) {
        view.setIsTorchOn(isTorchOn)
    }

    @ReactProp(name = "torchControlVisible")
    fun setTorchControlVisible(view: MultiScannerView, visible: Boolean) {
        view.setTorchControlVisible(visible)
    }

    @ReactProp(name = "zoomControlVisible")
    fun setZoomControlVisible(view: MultiScannerView, visible: Boolean) {
        view.setZoomControlVisible(visible)
    }

    @ReactProp(name = "isScanning")
    fun setScanningMode(view: MultiScannerView, isScanning: Boolean) {
        view.setScanState(isScanning)
    }

    @ReactProp(name = "config")
    fun setConfig(view: MultiScannerView, config: ReadableMap?) {
        // A null config is ignored, so the view keeps whatever settings it already had.
        if(config != null) {
            try {
                val barcodeArray = ConfigUtils.getArrayFromReadableMap(config, "barcodeExclusionList")
                val excludedBarcodes = ConfigUtils.getListFromReadableArray(barcodeArray)
                val viewFinder = ConfigUtils.getStringKeyFromReadableMap(config, "viewFinderType")
                val barcodeType = ConfigUtils.getStringKeyFromReadableMap(
                    config,
                    "barcodeType"
                )
                val scanArea = ConfigUtils.getStringKeyFromReadableMap(config, "scanArea")
                view.setConfig(barcodeType, excludedBarcodes, viewFinder, scanArea)
            } catch (e: Exception) {
                view.sendScannerError(e)
            }

        }
    }

    @ReactProp(name = "feedback")
    fun setHapticsConfig(view: ScannerView, config: ReadableMap?) {
        if(config != null) {
            // Haptics stay enabled only when "enabled" is present, is a boolean and is true. For
            // example, {enabled: "true"} (a string) or {enabled: false} both lead to
            // resetHapticsConfig.
            if(config.hasKey("enabled") && config.getType("enabled") == ReadableType.Boolean && config.getBoolean("enabled")) {
                val hapticConfig = if(config.hasKey("config") && config.getType("config") == ReadableType.Map) {
                    config.getMap("config")
                } else {
                    null
                }
                // Enabled without a usable "config" map clears the haptic config by passing null,
                // which is different from the reset used when haptics are disabled.
                if(hapticConfig != null) {
                    val hapticType = if(hapticConfig.hasKey("hapticType") && hapticConfig.getType("hapticType") == ReadableType.String) {
                        hapticConfig.getString("hapticType")
                    } else {
                        null
                    }
                    val audioFile  = if(hapticConfig.hasKey("audioFilePath") && hapticConfig.getType("audioFilePath") == ReadableType.String) {
                        hapticConfig.getString("audioFilePath")
                    } else {
                        null
                    }
                    // hapticType may still be null here, when the key is missing or not a string,
                    // and is passed to getByVal as it is.
                    val type = HapticFeedbackType.getByVal(hapticType)
                    view.setHapticConfig(HapticsFeedbackConfig(type, audioFile))
                } else {
                    view.setHapticConfig(null)
                }
            } else {
                view.resetHapticsConfig()
            }
        }
    }

    @ReactProp(name = "overlayConfig")
    fun setOverlayConfig(view: MultiScannerView, config: ReadableMap?) {
        if(config != null) {
            try {
                val defaultOverlayColor = ConfigUtils.getStringKeyFromReadableMap(
                    config,
                    "defaultOverlayColor"
                )
                val updateOverlay = ConfigUtils.getMapFromReadableMap(config, "updateOverlay")
                val barcodeArray = ConfigUtils.createArrayListFromMap(updateOverlay)
                val defaultDimension = ScannerUtils.getDefaultPickOverlayDimens()
                // The default pair is read as height first, then width.
                val defaultHeight = defaultDimension.component1()
                val defaultWidth = defaultDimension.component2()
                val dimensions = ConfigUtils.getMapFromReadableMap(config, "dimensions")
                // These stay null when "dimensions" is absent; in that case the dimension branch
                // below is skipped as well.
                var overlayMinHeightBase: Int? = null
                var overlayMinWidthBase: Int? = null
                if(dimensions != null) {
                    // The default height and width fill in only when the matching key is missing
                    // from the dimensions map.
                    overlayMinHeightBase = ConfigUtils.getNumberKeyFromReadableMapWithDefault(dimensions, "overlay_min_height", defaultHeight)
                    overlayMinWidthBase = ConfigUtils.getNumberKeyFromReadableMapWithDefault(dimensions, "overlay_min_width", defaultWidth)
                }
                // Overlay data is created before dimensions are applied, so a failure while
                // building the dimensions still leaves the data set but then disables the overlay
                // in the catch.
                view.createOverlayData(barcodeArray, defaultOverlayColor)
                val dimension = ConfigUtils.getMapFromReadableMap(config, "dimensions")
                if(dimension != null) {
                    // The elvis fallbacks only matter if the two lookups disagree, because the
                    // same "dimensions" map was read earlier.
                    val dimens = ScannerUtils.createOverlayDimens(dimension, overlayMinHeightBase ?: defaultHeight, overlayMinWidthBase ?: defaultWidth, 0, 0)
                    view.setOverlayDimension(dimens)
                }
            } catch (e: Exception) {
                // On any failure the overlay is turned off before the error is reported, so a
                // half-built overlay configuration is not left active.
                view.disableOverlay()
                view.sendScannerError(e)
            }
        }
    }

    @ReactProp(name="AROverlayConfig")
    fun setAROverlayConfig(view: MultiScannerView, config: ReadableMap?) {
        if(config != null) {
            try {
                val data = ConfigUtils.getAROverlayData(config)
                view.createAROverlayData(data)
            } catch (e: Exception) {
                view.disableOverlay()
                view.sendScannerError(e)
            }
        }
    }

    @ReactProp(name="overlayPresets")
    fun setOverlayPresets(view: MultiScannerView, config: ReadableMap?) {
        try {
            // Density is read inside the try and before the null check, so an error here is also
            // reported. It is passed along so ConfigUtils can scale preset values for the screen.
            val density = view.context.resources.displayMetrics.density
            if (config != null) {
                val overlayPresets = ConfigUtils.getOverlayPresets(config, density)
                view.setOverlayPresets(overlayPresets)
            }
        } catch (e: Exception) {
            view.disableOverlay()
            view.sendScannerError(e)
        }
    }

    @ReactProp(name="overlaysByBarcode")
    fun setOverlaysByBarcode(view: MultiScannerView, config: ReadableMap?) {
        if(config != null) {
            try {
                val overlaysByBarcode = ConfigUtils.getOverlaysByBarcode(config)
                view.setOverlaysByBarcode(overlaysByBarcode)
            } catch (e: Exception) {
                view.disableOverlay()
                view.sendScannerError(e)
            }
        }
    }

    @ReactProp(name = "cameraIdleTimeout")
    fun setCameraIdleTimeout(view: MultiScannerView, cameraIdleTimeout: Double = 0.0) {
        view.setCameraIdleTimeout(cameraIdleTimeout.toInt())
    }

    @ReactProp(name = "symbologies")
    fun setSymbology(view: MultiScannerView, config: ReadableArray?) {
        // Unlike the other map props, this setter has no try/catch, so an exception from
        // ConfigUtils is not turned into a scanError event.
        if(config != null) {
            val symbology = ConfigUtils.getListFromReadableArray(config)
            view.setSymbologyList(symbology)
        }
    }

    override fun onScanMessageSent(context: Context?, id: Int, scannerOutput: ScanMessage) {
        if(context is ReactContext) {
            // The message is converted to a map and sent to the id passed to the callback, not to
            // an id stored on the message.
            val map = BarcodeUtils.getScanMessage(scannerOutput)
            context.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                id,
                "scanMessageSent",
                map
            )
        }
    }

    @ReactProp(name = "enableSingleScan")
    fun setSingleScanMode(view: MultiScannerView, singleScanEnabled: Boolean) {
        view.setSingleScanMode(singleScanEnabled)
    }

    @ReactProp(name="icons")
    fun setIcons(view: MultiScannerView, config: ReadableMap?) {
        if(config != null) {
            try {
                val iconsMap = ConfigUtils.getIconsData(config)
                view.setIconsMap(iconsMap)
            } catch (e: Exception) {
                // Icon errors are only printed: no scanError event is sent and the overlay stays
                // enabled.
                e.printStackTrace()
            }
        }
    }

    override fun isChildLayoutMeasuringRequired(): Boolean {
        return true
    }

}
