/*
 * Declares the two steps for building scanner parts by SDK type: first create an SDK manager, then
 * create a view that is handed that manager.
 */
package com.wm.wmscanner.di

import com.facebook.react.uimanager.ThemedReactContext
import com.wm.wmbarcode.react.WmBarcodeViewManager
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.model.WmSDKManager
import com.wm.wmscanner.modes.SDKTypes

interface ScannerFactory {
    fun createScannerSDK(componentProvider: ComponentProvider, sdkType: SDKTypes): WmSDKManager
    fun createScannerView(
        componentProvider: ComponentProvider,
        sdkType: SDKTypes,
        sdkManager: WmSDKManager,
        reactContext: ThemedReactContext,
        listener: WmBarcodeViewManager
    ): ScannerView
}
