/*
 * Supplies the per-view graph: the Belritra feature APIs, the scanner core, the React Native host
 * view and five scanner views, all built from fresh, unscoped instances. Each scanner view
 * receives the graph's context, a WmScannerCore and a WmLogHelper. A global flag picks the core at
 * provision time, and the core wraps the camera, overlay and scanner configs it is given. The
 * ID-capture chain runs from the result holder and the verifier into a repository, then together
 * with its config into WmIdCapture.
 */
package com.wm.newArchitecture.di

import android.content.Context
import com.wm.newArchitecture.config.ScannerConfigMapper
import com.wm.newArchitecture.config.WmCameraConfig
import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.config.WmOverlayConfig
import com.wm.newArchitecture.config.WmScannerConfig
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.WmScannerCore
import com.wm.newArchitecture.sdk.constellation.WmConstellationCore
import com.wm.newArchitecture.sdk.belritra.WmBarcodeCapture
import com.wm.newArchitecture.sdk.belritra.WmBarcodeTracking
import com.wm.newArchitecture.sdk.belritra.WmIdCapture
import com.wm.newArchitecture.sdk.belritra.WmBelritraCore
import com.wm.newArchitecture.sdk.belritra.config.BarcodeCaptureConfig
import com.wm.newArchitecture.sdk.belritra.config.IDCaptureConfig
import com.wm.newArchitecture.sdk.belritra.idCapture.DriverLicenseVerifier
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureRepository
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureResult
import com.wm.newArchitecture.view.base.WmRNScannerView
import com.wm.newArchitecture.view.base.WmScannerView
import com.wm.newArchitecture.view.view.WmContinuousScannerView
import com.wm.newArchitecture.view.view.WmIdCaptureView
import com.wm.newArchitecture.view.view.WmMutliScanView
import com.wm.newArchitecture.view.view.WmSingleScannerView
import com.wm.newArchitecture.view.view.WmSparkScanView
import com.wm.wmscanner.core.BelritraCore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import javax.inject.Named

@Module
@InstallIn(value = [WmLibraryComponent::class, WmViewComponent::class])
class WmViewModule {

    /**
     * Each request gets a new BarcodeCaptureConfig, so every WmBarcodeCapture holds its own config
     * object.
     */
    @Provides
    fun provideCaptureConfig(): BarcodeCaptureConfig {
        return BarcodeCaptureConfig()
    }

    @Provides
    @Named("barcodeCapture")
    fun provideBelritraCaptureModule(
        barcodeCaptureConfig: BarcodeCaptureConfig
    ): WmBelritraAPI {
        return WmBarcodeCapture(barcodeCaptureConfig)
    }

    /**
     * This provider takes no dependencies, and each request builds a new WmBarcodeTracking.
     */
    @Provides
    @Named("barcodeTracking")
    fun provideBelritraTrackingModule(): WmBelritraAPI {
        return WmBarcodeTracking()
    }

    /**
     * This provider is unscoped, so each scanner view below gets its own core. The flag is read
     * each time a core is provided, so a change affects only views created afterwards.
     */
    @Provides
    fun provideScannerCore(
        wmCameraConfig: WmCameraConfig,
        wmOverlayConfig: WmOverlayConfig,
        wmScannerConfig: WmScannerConfig
    ): WmScannerCore {
        // When the flag is set, the Constellation core is returned instead of the Belritra one,
        // with the same three configs.
        return if (BelritraCore.isConstellationSDKRequired) {
            WmConstellationCore(wmCameraConfig, wmOverlayConfig, wmScannerConfig)
        } else {
            WmBelritraCore(wmCameraConfig, wmOverlayConfig, wmScannerConfig)
        }
    }

    @Provides
    fun provideScannerConfigManager(): ScannerConfigMapper {
        return ScannerConfigMapper()
    }

    /**
     * The context comes from the graph's Context binding, which the view component's factory binds
     * for each view.
     */
    @Provides
    fun provideRnScannerView(
        context: Context,
        configMapper: ScannerConfigMapper
    ): WmRNScannerView {
        return WmRNScannerView(context, configMapper)
    }

    /**
     * The single, continuous, multi and ID views all return WmScannerView; each is told apart by
     * its qualifier.
     */
    @Provides
    @Named("singleScanner")
    fun provideSingleScannerView(
        context: Context,
        scannerCore: WmScannerCore,
        scanLogger: WmLogHelper
    ): WmScannerView {
        // No binding here matches an unqualified WmScannerView, so callers must name one of the
        // four qualifiers.
        return WmSingleScannerView(context, scannerCore, scanLogger)
    }

    @Provides
    @Named("continuousScanner")
    fun provideContinuousScannerView(
        context: Context,
        scannerCore: WmScannerCore,
        scanLogger: WmLogHelper
    ): WmScannerView {
        return WmContinuousScannerView(context, scannerCore, scanLogger)
    }

    @Provides
    @Named("multiScanner")
    fun provideMultiScannerView(
        context: Context,
        scannerCore: WmScannerCore,
        scanLogger: WmLogHelper
    ): WmScannerView {
        return WmMutliScanView(context, scannerCore, scanLogger)
    }

    @Provides
    @Named("idScanner")
    fun provideIDScannerView(
        context: Context,
        scannerCore: WmScannerCore,
        scanLogger: WmLogHelper
    ): WmScannerView {
        return WmIdCaptureView(context, scannerCore, scanLogger)
    }

    /**
     * WmIdCaptureResult and DriverLicenseVerifier are created fresh for each request and meet only
     * in the repository provider.
     */
    @Provides
    fun provideIdCaptureResult(): WmIdCaptureResult {
        return WmIdCaptureResult()
    }

    @Provides
    fun provideIDCaptureConfig(): IDCaptureConfig {
        return IDCaptureConfig()
    }

    /**
     * This is the only scanner view here without a qualifier, because no other provider returns
     * WmSparkScanView.
     */
    @Provides
    fun provideSparkScannerView(
        context: Context,
        scannerCore: WmScannerCore,
        scanLogger: WmLogHelper
    ): WmSparkScanView {
        return WmSparkScanView(context, scannerCore, scanLogger)
    }

    @Provides
    fun provideDriverLicenseVerifier(): DriverLicenseVerifier {
        return DriverLicenseVerifier()
    }

    /**
     * Each repository gets its own result holder and verifier, so no two repositories share a
     * result object.
     */
    @Provides
    fun provideBelritraIDCaptureRepository(
        idCaptureResult: WmIdCaptureResult,
        driverLicenceVerifier: DriverLicenseVerifier
    ): WmIdCaptureRepository {
        return WmIdCaptureRepository(idCaptureResult, driverLicenceVerifier)
    }

    /**
     * Another WmBelritraAPI provider; together with the capture and tracking providers, three
     * bindings share this type, each under its own qualifier.
     */
    @Provides
    @Named("idCapture")
    fun provideBelritraIDCaptureModule(
        idCaptureConfig: IDCaptureConfig,
        captureRepository: WmIdCaptureRepository
    ): WmBelritraAPI {
        return WmIdCapture(idCaptureConfig, captureRepository)
    }
}
