/*
 * Sends native results to JavaScript as named device events through React Native's
 * RCTDeviceEventEmitter module. setContext must be called first: until then the context is null
 * and every emit call quietly does nothing. Every method uses a fixed event name except
 * emitDepartmentDownloadResult, which takes its name from the caller.
 */
package com.velnevia.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class VizpickEventEmitter {

    /**
     * Kept nullable so that emits made before setContext are dropped instead of failing. Each
     * setContext call replaces it.
     */
    private var reactContext : ReactApplicationContext? = null

    fun setContext(context: ReactApplicationContext) {
        reactContext = context
    }

    fun emitErrorLogs(errorParams: WritableMap) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("Topstock.LoggerError",errorParams)
    }

    fun emitInfoLogs(infoParams: WritableMap) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("Topstock.LoggerInfo",infoParams)
    }

    fun emitTelemetryEventLogs(infoParams: WritableMap) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("Topstock.TelemetryEvent",infoParams)
    }

    fun emitTelemetryErrorLogs(infoParams: WritableMap) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("Topstock.FirebaseCrashLog",infoParams)
    }

    fun emitDepartmentDownloadResult(emitDeptIDTag: String, map: WritableMap?) {
        // The event name comes from the caller, and a null map is sent as a null payload.
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(emitDeptIDTag, map)
    }

    fun emitOverlayTouchResult(map: WritableMap?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("showLoaderEvent", map)
    }

    fun emitBarcodeInformation(overlayInformation: WritableArray?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("Topstock.BarcodeDataEvent", overlayInformation)
    }
}
