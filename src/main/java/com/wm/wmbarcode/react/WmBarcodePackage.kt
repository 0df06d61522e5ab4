/*
 * Hands React Native two native modules and four view managers. A new instance of each is created
 * per call, bound to the given context where the constructor takes one. Anything not listed here
 * cannot be reached from JavaScript.
 */
package com.wm.wmbarcode.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.wm.newArchitecture.bridge.WmRNScannerViewManager

/**
 * Registers the scanner library's modules and views with React Native.
 */
class WmBarcodePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(
            ScannerModule(reactContext),
            WmBarcodeModule(reactContext),
        )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(
            WmBarcodeViewManager(),
            WmMultiScannerViewManager(),
            WmArucoScannerViewManager(),
            WmRNScannerViewManager(),
        )
}
