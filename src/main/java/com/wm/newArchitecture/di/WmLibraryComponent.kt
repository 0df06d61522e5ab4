/*
 * Declares the singleton-scoped root graph, built from the library, Belritra and SparkScan
 * modules. It injects fields into the Belritra feature classes and hands out the factory for
 * per-view subcomponents.
 */
package com.wm.newArchitecture.di

import com.wm.newArchitecture.sdk.belritra.WmBarcodeCapture
import com.wm.newArchitecture.sdk.belritra.WmBarcodeTracking
import com.wm.newArchitecture.sdk.belritra.WmIdCapture
import com.wm.newArchitecture.sdk.belritra.WmBelritraCore
import com.wm.newArchitecture.sdk.belritra.WmSparkScanImpl
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [WmLibraryModule::class, WmBelritraModule::class, WmSparkScanModule::class])
interface WmLibraryComponent {

    // Injects dependencies into these classes
    fun inject(belritraCore: WmBelritraCore)
    fun inject(barcodeCapture: WmBarcodeCapture)
    fun inject(barcodeTracking: WmBarcodeTracking)
    fun inject(idCapture: WmIdCapture)
    fun inject(sparkScan: WmSparkScanImpl)

    // Subcomponent factory used to create a view component for each view.
    fun getViewComponent(): WmViewComponent.Factory
}
