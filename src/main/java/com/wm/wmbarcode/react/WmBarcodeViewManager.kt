/*
 * Bridges a native barcode scanner view to React Native as the "WmScannerView" component. Each
 * view is built through a scanner view provider for the SDK type read at creation time, and this
 * manager registers itself as the view's listener. Scan results and errors come back through the
 * listener methods, which emit bubbling "scanReceived"/"scanError" events to JavaScript. When
 * logging is on, they also forward details to a logger held in a manager-level field. React props
 * are applied to the view through the @ReactProp setters.
 */
package com.wm.wmbarcode.react

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.wm.ScanReceiver
import com.wm.wmlogger.WMLogger
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.base.ScannerViewManager
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.di.ComponentProvider
import com.wm.wmscanner.di.ScannerFactoryImpl
import com.wm.wmscanner.di.ScannerViewProviderImpl
import com.wm.wmscanner.haptics.HapticFeedbackType
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.WMLoggerData
import com.wm.wmscanner.modes.SDKTypes
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils

class WmBarcodeViewManager : ScannerViewManager(), ScanReceiver {
    override fun getReactClassName(): String = "WmScannerView"
    /**
     * Manager-level state is shared by every view this manager creates, so a logging or context
     * change made for one view affects events from all of them.
     */
    private var componentProvider: ComponentProvider? = null
    private var themedReactContext: ThemedReactContext? = null
    private var scanLogger: WmScannerLogger? = null
    private var sdkType: SDKTypes = SDKTypes.BELRITRA

    override fun getScannerViewInstance(reactContext: ThemedReactContext): ScannerView {
        // The SDK type is assigned before releaseCamera runs, so that check sees the type for the
        // view being created, not the previous one.
        sdkType = ComponentProvider().getSdkType()
        releaseCamera()
        val provider = ScannerViewProviderImpl(ScannerFactoryImpl(), ComponentProvider(), sdkType)
        // Kept so setLogging can pass it to the logger; if logging is enabled before any view has
        // been created, null is passed instead.
        this.themedReactContext = reactContext
        return provider.provideScannerView(
            reactContext,
            provider.provideScannerSDK(),
            listener = this
        )
    }

    //releases camera instance from constellation
    private fun releaseCamera() {
        if (sdkType == SDKTypes.CONSTELLATION) {
            BelritraCore.releaseCamera(true)
        }
    }

    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        // Maps each native event name to the JavaScript prop that receives it, e.g. a
        // "scanReceived" dispatch arrives in JS as onScanReceived.
        return MapBuilder.builder<String, Any>()
            .put(
                "scanReceived",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onScanReceived")
                )
            )
            .put(
                "scanError",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onScanError")
                )
            )
            .build()
    }

    /**
     * Reuses the JS error path with no logger data, so these events never carry a correlationId.
     */
    override fun onScannerError(context: Context?, scannerError: ScannerError) =
        onScanError(context, scannerError.id, null, scannerError.code, scannerError.description)

    override fun dropViewInstance(view: ScannerView) = view.onDropView()

    override fun onScanReceived(
        context: Context,
        id: Int,
        wmLoggerData: WMLoggerData?,
        type: String?,
        value: String?,
        barcodeScannedTime: Long,
        isViewVisible: Boolean,
        decodedQRCode: Map<*, *>?
    ) {
        // Outside a React context the scan is dropped without emitting or logging anything.
        if (context is ReactContext) {
            val event = Arguments.createMap()
            event.putString("type", type)
            event.putString("value", value)
            event.putMap("decodedValue", BarcodeUtils.createDecodedValue(decodedQRCode))
            // correlationId is added only when logger data is present; otherwise the key is absent
            // from the event.
            wmLoggerData?.let { event.putString("correlationId", it.correlationId) }
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(id, "scanReceived", event)
            // JS always receives the scan, but it is logged only when logging is enabled and the
            // view is visible.
            scanLogger?.let {
                if (isViewVisible) {
                    it.sendScannerEvent(
                        wmLoggerData,
                        BarcodeUtils.getCurrentTime(),
                        barcodeScannedTime,
                        type,
                        value,
                        sdkType.name
                    )
                }
            }
        }
    }

    override fun onScanError(
        context: Context?,
        id: Int,
        wmLoggerData: WMLoggerData?,
        code: String?,
        description: String?
    ) {
        if (context is ReactContext) {
            val event = Arguments.createMap()
            event.putString("code", code)
            event.putString("description", description)
            wmLoggerData?.let { event.putString("correlationId", it.correlationId) }
            context.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "scanError", event)
            // Unlike scans, errors are logged regardless of view visibility.
            scanLogger?.let {
                it.sendScannerErrorEvent(wmLoggerData, code, description, sdkType.name)
            }
        }
    }

    override fun getCameraPermissionCode(): Int {
        return 8888
    }

    @ReactProp(name = "isTorchOn")
    fun setIsTorchOn(view: ScannerView, isTorchOn: Boolean) =
        view.setIsTorchOn(isTorchOn)


    @ReactProp(name = "mode")
    fun setScanMode(view: ScannerView, mode: String?) =
        view.setScanMode(mode)

    @ReactProp(name = "license")
    fun setLicenseAndDataCaptureView(view: ScannerView, license: String?) {
        // A missing license is passed on as an empty string rather than null.
        view.setUpDataCaptureContext(license ?: "")
    }

    @ReactProp(name = "config")
    fun setConfig(view: ScannerView, config: ReadableMap?) {
        // Each key is read independently, so a config that sets only some keys still reaches the
        // view with the rest as whatever ConfigUtils returns for absent keys.
        val throttleIntervalInMillis =
            ConfigUtils.getNumberKeyFromReadableMap(config, "throttleIntervalInMillis")
        val viewFinderType = ConfigUtils.getStringKeyFromReadableMap(config, "viewFinderType")
        val barcodeType = ConfigUtils.getStringKeyFromReadableMap(config, "barcodeType")
        val scanArea = ConfigUtils.getStringKeyFromReadableMap(config, "scanArea")
        view.setConfig(throttleIntervalInMillis, viewFinderType, barcodeType, scanArea)
    }

    @ReactProp(name = "feedback")
    fun setHapticsConfig(view: ScannerView, config: ReadableMap?) {
        // A null feedback prop changes nothing, leaving the previous haptics setting in place.
        config?.let {
            // A missing or non-boolean "enabled" counts as false, so {enabled: "yes"} resets
            // haptics.
            val enabled =
                if (it.hasKey("enabled") && it.getType("enabled") == ReadableType.Boolean) config.getBoolean(
                    "enabled"
                ) else false
            if (!enabled) {
                view.resetHapticsConfig()
            } else {
                // A non-map "config" is treated like a missing one.
                val mapFeedback =
                    if (it.hasKey("config") && it.getType("config") == ReadableType.Map) it.getMap(
                        "config"
                    ) else null
                if (mapFeedback != null) {
                    val hapticType =
                        if (mapFeedback.hasKey("hapticType") && mapFeedback.getType("hapticType") == ReadableType.String) mapFeedback.getString(
                            "hapticType"
                        ) else null
                    val audioPath =
                        if (mapFeedback.hasKey("audioFilePath") && mapFeedback.getType("audioFilePath") == ReadableType.String) mapFeedback.getString(
                            "audioFilePath"
                        ) else null
                    // Example: {enabled: true, config: {hapticType: "x"}} gives
                    // HapticsFeedbackConfig(getByVal("x"), null); an absent hapticType passes null
                    // to getByVal.
                    view.setHapticConfig(
                        HapticsFeedbackConfig(
                            HapticFeedbackType.getByVal(hapticType), audioPath
                        )
                    )
                } else {
                    // Enabled with no config map sets a null haptic config instead of resetting.
                    view.setHapticConfig(null)
                }
            }
        }
    }

    @ReactProp(name = "logging")
    fun setLogging(view: ScannerView, config: ReadableMap?) {
        // A null logging prop and enabled=false both end in resetScanLogger.
        config?.let {
            val enabled =
                if (it.hasKey("enabled") && it.getType("enabled") == ReadableType.Boolean) config.getBoolean(
                    "enabled"
                ) else false
            // A non-string featureAppName becomes null rather than failing.
            val featureAppName =
                if (it.hasKey("featureAppName") && it.getType("featureAppName") == ReadableType.String) config.getString(
                    "featureAppName"
                ) else null
            val correlationId =
                ConfigUtils.getStringKeyFromReadableMap(config, "correlationId")
            if (enabled) {
                // Because scanLogger is a manager field, enabling logging here also enables scan
                // and error logging in onScanReceived and onScanError for every view of this
                // manager.
                scanLogger = WmScannerLogger.getInstance()
                // Uses the context stored by the most recent getScannerViewInstance call.
                scanLogger?.initLogger(themedReactContext, WMLogger())
                view.setWMLogger(scanLogger, featureAppName, correlationId)
            } else {
                resetScanLogger(view)
            }
        } ?: run {
            resetScanLogger(view)
        }
    }

    @ReactProp(name = "scanActionType")
    fun setScanActionType(view: ScannerView, scanActionType: String?) =
        view.setScanActionType(scanActionType)


    @ReactProp(name = "isScanning")
    fun setIsScanning(view: ScannerView, isScanning: Boolean?) =
        view.setScanState(isScanning ?: false)


    @ReactProp(name = "useFrontCamera")
    @Throws(InterruptedException::class)
    fun setCameraType(view: ScannerView, useFrontCamera: Boolean?) {
        // A null prop selects the non-front camera.
        view.setCameraType(useFrontCamera ?: false)
    }

    private fun resetScanLogger(view: ScannerView) {
        // The view and the manager field are both cleared, so no view's later scans or errors are
        // logged until logging is enabled again.
        view.setWMLogger(null, null, null)
        scanLogger = null
    }

    override fun isChildLayoutMeasuringRequired() = true
}
