/*
 * Exposes the scanner to React Native as the native module "ScannerModule", turning JavaScript
 * calls into calls on the scanner implementation and BelritraCore. Building the module initialises
 * the library component from the application context. initialiseSDK maps the type string and
 * records whether the Constellation SDK is chosen. It resets that flag to false if initialisation
 * throws, and isConstellationSDKRequired later reads the same flag. The settings methods walk a
 * JavaScript map and forward string, number and boolean entries one key at a time.
 */
package com.wm.wmbarcode.react

import android.util.Log
import android.view.View

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerHelper
import com.wm.newArchitecture.bridge.WmScannerModuleImpl
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.modes.SDKTypes
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils

class ScannerModule(context: ReactApplicationContext?) : ReactContextBaseJavaModule(context) {

    /**
     * Volatile so that a write from enableConstellationSDK on one thread is seen by
     * isConstellationSDKRequired on another. It stays false until a call sets it.
     */
    @Volatile
    private var loadConstellationSDK: Boolean = false

    companion object {
        private const val SCANNER_MODULE_NAME = "ScannerModule"
    }
    init {
        // With a null context or base context, the library component is not initialised here.
        context?.baseContext?.let {
            WmComponentImpl.initializeLibraryComponent(it.applicationContext)
        }
    }
    override fun getName(): String {
        return SCANNER_MODULE_NAME
    }

    @ReactMethod
    fun initialiseSDK( type : String, promise: Promise) {
        try {
            // The local name shadows the parameter and now holds the mapped SDK value, which is
            // compared with CONSTELLATION on the next line.
            val type = BarcodeUtils.getSDKType(type)
            enableConstellationSDK(type == SDKTypes.CONSTELLATION)
            WmScannerModuleImpl.initialiseSDK(type)
            Log.i("WmScanner", "SDK initialized: $type")
            promise.resolve(null)
        } catch (e: Exception) {
            // On any failure, the flag and BelritraCore are set back to false before the promise
            // is rejected with code INIT_EXCEPTION.
            enableConstellationSDK(false)
            promise.reject("INIT_EXCEPTION", e)
        }
    }
    @ReactMethod
    fun licence(license: String) {
        WmScannerModuleImpl.setScannerLicence(license)
    }

    @ReactMethod
    fun enableAROverlay(enableAROverlay: Boolean) {
        BelritraCore.enableAROverlay(enableAROverlay)
    }

    @ReactMethod
    fun releaseCamera(value: Boolean) {
        BelritraCore.releaseCamera(value)
    }
    @ReactMethod
    fun addCameraSettings(settings: ReadableMap) {
        // Only String, Number and Boolean entries are forwarded; null, map and array entries are
        // skipped. Numbers are read with getInt, so fractional values are not passed as fractions.
        val keys = settings.keySetIterator()
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            when (settings.getType(key)) {
                ReadableType.String -> {
                    // A null string is sent as an empty string.
                    BelritraCore.addCameraSettings(key, settings.getString(key) ?: "")
                }
                ReadableType.Number -> {
                    BelritraCore.addCameraSettings(key, settings.getInt(key))
                }
                ReadableType.Boolean -> {
                    BelritraCore.addCameraSettings(key, settings.getBoolean(key))
                }
                else -> {}
            }
        }
    }

    @ReactMethod
    fun addBarcodeBatchSettings(settings: ReadableMap) {
        // Applies the same per-key type dispatch as addCameraSettings, but sends each entry to the
        // batch settings.
        val keys = settings.keySetIterator()
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            when (settings.getType(key)) {
                ReadableType.String -> {
                    BelritraCore.addBarcodeBatchSettings(key, settings.getString(key) ?: "")
                }
                ReadableType.Number -> {
                    BelritraCore.addBarcodeBatchSettings(key, settings.getInt(key))
                }
                ReadableType.Boolean -> {
                    BelritraCore.addBarcodeBatchSettings(key, settings.getBoolean(key))
                }
                else -> {}
            }
        }
    }

    @ReactMethod
    fun enableConstellationSDK(isConstellationRequired: Boolean) {
        loadConstellationSDK = isConstellationRequired
        // The field is written first, so BelritraCore and later reads of the field see the same
        // value.
        BelritraCore.enableConstellationSDK(loadConstellationSDK)
    }
    @ReactMethod
    fun isConstellationSDKRequired(promise: Promise) {
        try {
            // If initialiseSDK failed or was never called, the flag passed here is false.
            val show = ConfigUtils.getShowScannerData(loadConstellationSDK)
            promise.resolve(show)
        } catch (e: Exception) {
            promise.reject("Error", e)
        }
    }

    @ReactMethod
    fun clearOverlays(viewTag: Int) {
        // The tag is resolved on the UI thread by the UIManager that owns it (Fabric when
        // bridgeless); tags that resolve to other view types are ignored.
        UiThreadUtil.runOnUiThread {
            val scannerView: View? = UIManagerHelper.getUIManagerForReactTag(reactApplicationContext, viewTag)?.resolveView(viewTag)
            // A tag that resolves to null also fails this check, so views that are missing are
            // ignored.
            if (scannerView is ScannerView) {
                scannerView.clearOverlays()
            }
        }
    }
}
