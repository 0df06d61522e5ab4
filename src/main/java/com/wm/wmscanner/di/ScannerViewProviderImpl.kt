/*
 * Fixes a factory, a component provider and an SDK type at construction and forwards both calls to
 * the factory with them. Callers should pass provideScannerView the manager returned by
 * provideScannerSDK, because the factory casts it to that type's manager class.
 */
package com.wm.wmscanner.di

import com.facebook.react.uimanager.ThemedReactContext
import com.wm.wmbarcode.react.WmBarcodeViewManager
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.model.WmSDKManager
import com.wm.wmscanner.modes.SDKTypes

class ScannerViewProviderImpl(
    private var scannerFactory: ScannerFactory,
    private var componentProvider: ComponentProvider,
    private var sdkType: SDKTypes
) : ScannerViewProvider {

    /**
     * Builds a new manager on each call.
     */
    override fun provideScannerSDK(): WmSDKManager {
        return scannerFactory.createScannerSDK(componentProvider, sdkType)
    }
    override fun provideScannerView(
        reactContext: ThemedReactContext,
        sdkManager: WmSDKManager,
        listener: WmBarcodeViewManager
    ): ScannerView {
        return scannerFactory.createScannerView(
            componentProvider,
            sdkType,
            sdkManager,
            reactContext,
            listener
        )
    }
}
