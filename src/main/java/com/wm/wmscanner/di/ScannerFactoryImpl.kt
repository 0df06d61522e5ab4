/*
 * Implements ScannerFactory by handing each build to the passed ComponentProvider, which also
 * receives itself as an argument.
 */
package com.wm.wmscanner.di

import com.facebook.react.uimanager.ThemedReactContext
import com.wm.wmbarcode.react.WmBarcodeViewManager
import com.wm.wmscanner.base.ScannerView
import com.wm.wmscanner.core.OsirisManager
import com.wm.wmscanner.core.BelritraManager
import com.wm.wmscanner.model.WmSDKManager
import com.wm.wmscanner.modes.SDKTypes

/**
 * Maps BELRITRA to the Belritra components and CONSTELLATION to the Osiris components; any other
 * SDKTypes value throws IllegalArgumentException.
 */
class ScannerFactoryImpl : ScannerFactory {
    /**
     * Returns a new manager on each call, because the provider methods construct a new manager and
     * config every time.
     */
    override fun createScannerSDK(componentProvider: ComponentProvider, sdkType: SDKTypes): WmSDKManager {
        return when (sdkType) {
            SDKTypes.BELRITRA -> componentProvider.getBelritraManager(componentProvider)
            // CONSTELLATION selects the Osiris manager, the same mapping
            // ComponentProvider.getSdkType uses.
            SDKTypes.CONSTELLATION -> componentProvider.getOsirisManager(componentProvider)
            else -> throw IllegalArgumentException("Invalid SDK type")
        }
    }

    override fun createScannerView(
        componentProvider: ComponentProvider,
        sdkType: SDKTypes,
        sdkManager: WmSDKManager,
        reactContext: ThemedReactContext,
        listener: WmBarcodeViewManager
    ): ScannerView {
        // The casts require sdkManager to come from createScannerSDK with the same sdkType; a
        // manager of the other kind fails with ClassCastException before any view is built.
        return when (sdkType) {
            SDKTypes.BELRITRA -> componentProvider.getBelritraScannerView(
                reactContext, sdkManager as BelritraManager, listener, componentProvider
            )
            SDKTypes.CONSTELLATION -> componentProvider.getOsirisScannerView(
                reactContext, sdkManager as OsirisManager, listener, componentProvider
            )
            else -> throw IllegalArgumentException("Invalid SDK type")
        }
    }
}
