package com.wm.newArchitecture.di

import android.content.Context
import com.wm.newArchitecture.bridge.WmRNScannerViewManager
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.view.base.WmRNScannerView
import com.wm.newArchitecture.view.base.WmScannerView
import com.wm.newArchitecture.view.view.WmSparkScanView
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Named

@ViewComponent
@Subcomponent
interface WmViewComponent {

    /**
     * Several members share one type; each qualifier names the provider it comes from.
     */
    @get:Named("barcodeCapture") val barcodeCapture: WmBelritraAPI
    @get:Named("barcodeTracking") val barcodeTracking: WmBelritraAPI
    @get:Named("idCapture") val IDCapture: WmBelritraAPI
    @get:Named("sparkScan") val sparkScan: WmBelritraAPI
    @get:Named("singleScanner") val singleScannerView: WmScannerView
    @get:Named("continuousScanner") val continuousView: WmScannerView
    @get:Named("multiScanner") val multiScannerView: WmScannerView
    @get:Named("idScanner") val IDScannerView: WmScannerView
    val sparkScanView: WmSparkScanView

    // Creates the subcomponent with the view's context bound as an instance.
    @Subcomponent.Factory
    interface Factory {
        /**
         * BindsInstance makes this Context injectable anywhere in the subcomponent, overriding
         * nothing from the parent module's own context field.
         */
        fun create(@BindsInstance context: Context): WmViewComponent
    }

    // Entry points to inject fields into WmRNScannerViewManager and WmRNScannerView
    fun inject(factory: WmRNScannerViewManager)

    /**
     * Parameter is a view despite its name; the members it fills come from this subcomponent's
     * graph.
     */
    fun inject(factory: WmRNScannerView)
}
