/*
 * Lets callers get a manager from provideScannerSDK and then pass it to provideScannerView without
 * choosing a factory or SDK type.
 */
package com.wm.wmscanner.di

import com.facebook.react.uimanager.ThemedReactContext
import com.wm.wmbarcode.react.WmBarcodeViewManager
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.model.WmSDKManager

interface ScannerViewProvider {
    fun provideScannerView(
        reactContext: ThemedReactContext,
        sdkManager: WmSDKManager,
        listener: WmBarcodeViewManager
    ): ScannerView

    fun provideScannerSDK(): WmSDKManager
}
