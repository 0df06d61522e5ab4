package com.wm.wmscanner.di

import com.facebook.react.uimanager.ThemedReactContext
import com.wm.wmbarcode.react.WmBarcodeViewManager
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.core.OsirisManager
import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.core.BelritraManager
import com.wm.wmscanner.modes.SDKTypes
import com.wm.wmscanner.view.OsirisScannerView
import com.wm.wmscanner.view.BelritraScannerView

/**
 * Provider class for creating different scanner components.
 * Centralizes the creation of scanner SDKs and views based on the appropriate SDK type.
 */
class ComponentProvider {

    /**
     * Creates and returns a BelritraScannerView instance with the required dependencies.
     * 
     * @param reactContext The React context for the view
     * @param sdkManager The BelritraManager for SDK operations
     * @param listener The WmBarcodeViewManager for handling barcode events
     * @param componentProvider The ComponentProvider instance
     * @return A BelritraScannerView instance
     */
    fun getBelritraScannerView(
        reactContext: ThemedReactContext,
        sdkManager: BelritraManager,
        listener: WmBarcodeViewManager,
        componentProvider: ComponentProvider
    ): BelritraScannerView {
        // The constructor takes listener before sdkManager, the reverse of this method's parameter
        // order, so arguments must be reordered here.
        return BelritraScannerView(reactContext, listener, sdkManager, componentProvider)
    }

    /**
     * Creates and returns an OsirisScannerView instance with the required dependencies.
     * 
     * @param reactContext The React context for the view
     * @param sdkManager The OsirisManager for SDK operations
     * @param listener The WmBarcodeViewManager for handling barcode events
     * @param componentProvider The ComponentProvider instance
     * @return An OsirisScannerView instance
     */
    fun getOsirisScannerView(
        reactContext: ThemedReactContext,
        sdkManager: OsirisManager,
        listener: WmBarcodeViewManager,
        componentProvider: ComponentProvider
    ): OsirisScannerView {
        // Same reordering as the Belritra view: listener goes before sdkManager in the constructor.
        return OsirisScannerView(reactContext, listener, sdkManager, componentProvider)
    }

    /**
     * Creates and returns a BelritraManager instance with a BelritraConfig.
     * 
     * @param componentProvider The ComponentProvider instance
     * @return A BelritraManager instance
     */
    fun getBelritraManager(componentProvider: ComponentProvider): BelritraManager {
        // Each call builds a fresh BelritraConfig, so managers never share one config instance.
        return BelritraManager(BelritraConfig(), componentProvider)
    }

    /**
     * Creates and returns an OsirisManager instance with a BelritraConfig.
     * 
     * @param componentProvider The ComponentProvider instance
     * @return An OsirisManager instance
     */
    fun getOsirisManager(componentProvider: ComponentProvider): OsirisManager {
        // The Osiris manager is also built with a BelritraConfig, a new one per call.
        return OsirisManager(BelritraConfig(), componentProvider)
    }

    /**
     * Determines and returns the appropriate SDK type based on the current configuration.
     * 
     * @return SDKTypes enum value
     */
    fun getSdkType(): SDKTypes {
        // Reads a flag on BelritraCore at call time; CONSTELLATION maps to the Osiris components,
        // everything else to Belritra.
        return if (BelritraCore.isConstellationSDKRequired) SDKTypes.CONSTELLATION else SDKTypes.BELRITRA
    }
}
