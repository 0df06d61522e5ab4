/*
 * Bridges a native scanner view into React Native. getScannerView sets up a shared view component,
 * which injects rNScannerView and scanLogger into this manager, and then returns the injected
 * view. Prop setters forward configs to that view, and the scannerViewType prop builds a scanner,
 * attaches it and starts a one-time subscription to scanner core events. Successes and failures
 * are turned into maps and sent to JS as bubbling scanReceived and scanError events addressed by
 * view tag. dropViewInstance undoes this setup, resetting the subscription flag and clearing the
 * shared component.
 */
package com.wm.newArchitecture.bridge

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.di.WmViewComponent
import com.wm.newArchitecture.interactor.ScannerEvent
import com.wm.newArchitecture.model.ErrorParams
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.modes.ScannerViewFactory
import com.wm.newArchitecture.utils.ScannerUtils
import com.wm.newArchitecture.view.base.WmBaseViewManager
import com.wm.newArchitecture.view.base.WmRNScannerView
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.WMLoggerData
import com.wm.wmscanner.util.BarcodeUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class WmRNScannerViewManager : WmBaseViewManager() {

    /**
     * Assigned by viewComponent.inject in getScannerView, so reading it earlier throws; the event
     * callback reads its context and id on every event.
     */
    lateinit var rNScannerView: WmRNScannerView

    /**
     * Injected alongside rNScannerView; logError depends on it, so logError throws if an error is
     * caught before injection.
     */
    lateinit var scanLogger: WmLogHelper

    /**
     * Stays null until getScannerView runs; while it is null, setScannerViewType returns without
     * attaching a scanner or subscribing.
     */
    private var viewComponent: WmViewComponent? = null

    /**
     * Set by the first observerScannerData call so that a view gets only one event subscription;
     * dropViewInstance clears it so the next view subscribes again.
     */
    private val scanReceiverStartedFlag = AtomicBoolean(false)

    val scanReceiverStarted: Boolean
        get() = scanReceiverStartedFlag.get()

    /**
     * Held weakly so this manager does not keep the React context alive; getThemedReactContext
     * returns null before any context is set or after it is collected.
     */
    private var themedReactContextRef: WeakReference<ThemedReactContext>? = null

    fun setThemedReactContext(context: ThemedReactContext) {
        themedReactContextRef = WeakReference(context)
    }

    fun getThemedReactContext(): ThemedReactContext? {
        return themedReactContextRef?.get()
    }

    override fun getReactClassName(): String {
        return REACT_CLASS_NAME
    }

    /**
     * The component must be initialized and injected before returning, because the view returned
     * is the one that injection assigned.
     */
    override fun getScannerView(reactContext: ThemedReactContext): WmRNScannerView {
        WmComponentImpl.initializeViewComponent(reactContext)
        viewComponent = WmComponentImpl.viewComponent
        viewComponent?.inject(this)
        themedReactContextRef = WeakReference(reactContext)
        return rNScannerView
    }

    override fun isChildLayoutMeasuringRequired(): Boolean {
        return true
    }

    /**
     * The flag is reset between the view's own teardown steps, and the shared component is cleared
     * last, so a later getScannerView has to initialize it again.
     */
    override fun dropViewInstance(view: WmRNScannerView) {
        view.onDropView()
        scanReceiverStartedFlag.set(false)
        view.releaseResources()
        WmComponentImpl.clearViewComponent()
    }

    override fun getCameraPermissionCode(): Int {
        return 8888
    }

    /**
     * Registers each native event name for the bubbling phase, so a scanReceived dispatch reaches
     * the JS prop onScanReceived and a scanError dispatch reaches onScanError.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(SCAN_RECEIVED, MapBuilder.of(PHASES_REGISTRATION_NAMES, MapBuilder.of(BUBBLED, "onScanReceived")))
            .put(SCAN_ERROR, MapBuilder.of(PHASES_REGISTRATION_NAMES, MapBuilder.of(BUBBLED, "onScanError")))
            .build()
    }

    override fun onScannerError(context: Context?, scannerError: ScannerError) {
        onScanError(context, scannerError.id, scannerError.code, scannerError.description)
    }

    /**
     * Nothing is sent unless context is a ReactContext, so a null or plain Android context drops
     * the error; exceptions during dispatch are logged, not thrown.
     */
    fun onScanError(context: Context?, viewTag: Int, code: String?, description: String?) {
        try {
            if (context is ReactContext) {
                val event: WritableMap = Arguments.createMap()
                event.putString("code", code)
                event.putString("description", description)
                context.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(viewTag, SCAN_ERROR, event)
            }
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    /**
     * Check-then-set on the flag makes repeated calls, such as one on each scannerViewType prop
     * update, into no-ops until dropViewInstance resets it.
     */
    fun observerScannerData() {
        if (scanReceiverStartedFlag.get()) return
        scanReceiverStartedFlag.set(true)
        scannerView?.observeScannerCoreEvents { event ->
            val context = rNScannerView.context
            when (event) {
                is ScannerEvent.ScanSuccess -> {
                    // The !! makes a null view context throw inside the callback instead of
                    // skipping the event.
                    onScanReceived(context = context!!, viewTag = rNScannerView.id, type = event.type,
                        value = event.value, decodedQRCode = event.decodedQRCode,
                        barcodeScannedTime = event.barcodeScannedTime, idCaptureResult = event.idCaptureResult)
                }
                is ScannerEvent.ScanFailure -> {
                    // Wrapping the failure with rNScannerView.id sends it through onScannerError
                    // to this view's tag.
                    onScannerError(context, ScannerError(rNScannerView.id, event.code, event.description))
                }
            }
        }
    }

    /**
     * Fills the type, value, decodedValue and idCapture keys; unlike the first onScanError it has
     * no try/catch, so a dispatch failure propagates into the event callback.
     */
    fun onScanReceived(context: Context, viewTag: Int, type: String?, value: String?, decodedQRCode: Map<*, *>?, barcodeScannedTime:Long, idCaptureResult : ScanResultEvent.CaptureResult?) {
        if (context is ReactContext) {
            val event: WritableMap = Arguments.createMap()
            event.putString("type", type)
            event.putString("value", value)
            event.putMap("decodedValue", BarcodeUtils.createDecodedValue(decodedQRCode))
            event.putMap("idCapture", BarcodeUtils.createIDCaptureValue(idCaptureResult))
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(viewTag, SCAN_RECEIVED, event)
        }
    }


    /**
     * Variant that adds correlationId only when wmLoggerData is non-null; otherwise the key is
     * absent.
     */
    fun onScanError(context: Context?, viewTag: Int, wmLoggerData: WMLoggerData?, code:String?, description: String?) {
        if (context is ReactContext) {
            val event: WritableMap = Arguments.createMap()
            event.putString("code", code)
            event.putString("description", description)
            wmLoggerData?.let { event.putString("correlationId", it.correlationId) }
            context.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(viewTag, SCAN_ERROR, event)
        }
    }

    /**
     * Each prop setter forwards the map, null included, to the view and logs any exception under
     * scannerError instead of failing the prop update.
     */
    @ReactProp(name = "scannerConfig")
    fun setScannerConfig(view: WmRNScannerView, scannerConfig: ReadableMap?) {
        try {
            view.setScannerConfig(scannerConfig)
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    @ReactProp(name = "cameraConfig")
    fun setCameraConfig(view: WmRNScannerView, cameraConfig: ReadableMap?) {

        try {
            view.setCameraConfig(cameraConfig)
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    @ReactProp(name = "overlayConfig")
    fun setOverlayConfig(view: WmRNScannerView, overlayConfig: ReadableMap?) {
        try {
            view.setOverlayConfig(overlayConfig)
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    @ReactProp(name = "logger")
    fun setLogger(view: WmRNScannerView, loggerConfig: ReadableMap?) {
        try {
            view.setLogger(loggerConfig)
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    @ReactProp(name = "scannerViewType")
    fun setScannerViewType(container: WmRNScannerView, scannerViewType: String) {
        try {
            val type = ScannerViewFactory.getScannerViewType(scannerViewType)
            // Without a viewComponent the method returns here, so nothing is attached and no
            // subscription starts.
            val scanner = viewComponent?.let { ScannerViewFactory.createScanner(it, scannerViewType) } ?: return
            container.addScannerView(scanner, type)
            // The subscription starts only after the scanner is attached; later calls find the
            // flag set and return early.
            observerScannerData()
        } catch (exception: Exception) {
            logError("scannerError", exception)
        }
    }

    /**
     * The constant becomes both the error code and the additional info entry; the message comes
     * from the exception's localized message through ScannerUtils.
     */
    private fun logError(errorConstant: String, exception: Exception) {
        scanLogger.logError(
            ErrorParams(
                errorCode = errorConstant,
                message = ScannerUtils.getErrorMsg(exception.localizedMessage),
                fileName = WmRNScannerViewManager::class.simpleName,
                requestBody = mutableMapOf("additional info" to errorConstant)
            )
        )
    }

    companion object {
        const val REACT_CLASS_NAME = "WmRNScannerView"
        const val SCAN_ERROR = "scanError"
        const val SCAN_RECEIVED = "scanReceived"
        const val BUBBLED = "bubbled"

        //this name is used to register events name
        const val PHASES_REGISTRATION_NAMES = "phasedRegistrationNames"
    }

}
