/*
 * Builds the library's dependency graph on two levels. The builder requires a WmLibraryModule and
 * yields a library component holding three once-only providers: the Belritra camera, the WMLogger,
 * and the WmLogHelper built from that logger. Its view-component factory takes an Android Context
 * and creates a view component with fresh WmViewModule and WmSparkScanModule instances. That
 * component assembles scanner views, Belritra capture modules and repositories anew on each call,
 * and draws the shared WmLogHelper from its parent. Injection methods write these objects into
 * fields of WmBelritraCore, WmRNScannerViewManager and WmRNScannerView.
 */
package com.wm.newArchitecture.di;

import android.content.Context;

import com.wm.newArchitecture.bridge.WmRNScannerViewManager;
import com.wm.newArchitecture.bridge.WmRNScannerViewManager_MembersInjector;
import com.wm.newArchitecture.config.WmCameraConfig;
import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.newArchitecture.config.WmOverlayConfig;
import com.wm.newArchitecture.config.WmScannerConfig;
import com.wm.newArchitecture.sdk.WmBelritraAPI;
import com.wm.newArchitecture.sdk.WmScannerCore;
import com.wm.newArchitecture.sdk.belritra.WmBarcodeCapture;
import com.wm.newArchitecture.sdk.belritra.WmBarcodeTracking;
import com.wm.newArchitecture.sdk.belritra.WmIdCapture;
import com.wm.newArchitecture.sdk.belritra.WmBelritraCamera;
import com.wm.newArchitecture.sdk.belritra.WmBelritraCore;
import com.wm.newArchitecture.sdk.belritra.WmBelritraCore_MembersInjector;
import com.wm.newArchitecture.sdk.belritra.WmSparkScanImpl;
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureRepository;
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanRepository;
import com.wm.newArchitecture.view.base.WmRNScannerView;
import com.wm.newArchitecture.view.base.WmRNScannerView_MembersInjector;
import com.wm.newArchitecture.view.base.WmScannerView;
import com.wm.newArchitecture.view.view.WmSparkScanView;
import com.wm.wmlogger.WMLogger;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class DaggerWmLibraryComponent {
  /**
   * Entry point; wmLibraryModule(...) must be called before build(), or build() fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private WmLibraryModule wmLibraryModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so the error surfaces at this call rather
     * than later in build().
     */
    public Builder wmLibraryModule(WmLibraryModule wmLibraryModule) {
      this.wmLibraryModule = Preconditions.checkNotNull(wmLibraryModule);
      return this;
    }

    /**
     * Throws IllegalStateException if no module was supplied. Each call returns a new component
     * with its own cached providers, so objects are shared only within one component.
     */
    public WmLibraryComponent build() {
      Preconditions.checkBuilderRequirement(wmLibraryModule, WmLibraryModule.class);
      return new WmLibraryComponentImpl(wmLibraryModule);
    }
  }

  private static final class WmLibraryComponentImpl implements WmLibraryComponent {
    /**
     * Self-reference handed to child factories so that view components can reach the library-level
     * providers.
     */
    private final WmLibraryComponentImpl wmLibraryComponentImpl = this;

    /**
     * Each of these three providers is wrapped in DoubleCheck. The first get() calls the module,
     * and every later get() returns that same object; locking ensures concurrent first calls still
     * create only one.
     */
    private Provider<WmBelritraCamera> provideBelritraCameraProvider;

    private Provider<WMLogger> provideAnalyticsModuleProvider;

    private Provider<WmLogHelper> provideLogHelperConfigProvider;

    private WmLibraryComponentImpl(WmLibraryModule wmLibraryModuleParam) {
      initialize(wmLibraryModuleParam);
    }

    /**
     * Order matters here: the analytics provider must be assigned before the log-helper provider
     * is built, because the latter captures it. If the lines were swapped, the log-helper factory
     * would capture null and fail on its first get(). With the order shown, the first WmLogHelper
     * request asks the cached WMLogger provider for its logger, passes it to
     * provideLogHelperConfig, and caches the result.
     */
    private void initialize(final WmLibraryModule wmLibraryModuleParam) {
      this.provideBelritraCameraProvider = DoubleCheck.provider(WmLibraryModule_ProvideBelritraCameraFactory.create(wmLibraryModuleParam));
      this.provideAnalyticsModuleProvider = DoubleCheck.provider(WmLibraryModule_ProvideAnalyticsModuleFactory.create(wmLibraryModuleParam));
      this.provideLogHelperConfigProvider = DoubleCheck.provider(WmLibraryModule_ProvideLogHelperConfigFactory.create(wmLibraryModuleParam, provideAnalyticsModuleProvider));
    }

    @Override
    public WmViewComponent.Factory getViewComponent() {
      // Returns a new factory on every call, but all of them share this component's cached camera,
      // logger and log helper.
      return new WmViewComponentFactory(wmLibraryComponentImpl);
    }

    @Override
    public void inject(WmBarcodeCapture wmBarcodeCapture) {
    }

    @Override
    public void inject(WmBarcodeTracking wmBarcodeTracking) {
    }

    @Override
    public void inject(WmIdCapture wmIdCapture) {
    }

    @Override
    public void inject(WmSparkScanImpl wmSparkScanImpl) {
    }

    /**
     * WmBelritraCore is the only type here that has a field set. The camera comes from the cached
     * provider, so every core injected by this component receives the same WmBelritraCamera.
     */
    @Override
    public void inject(WmBelritraCore wmBelritraCore) {
      injectWmBelritraCore(wmBelritraCore);
    }

    private WmBelritraCore injectWmBelritraCore(WmBelritraCore instance) {
      WmBelritraCore_MembersInjector.injectBelritraCamera(instance, provideBelritraCameraProvider.get());
      return instance;
    }
  }

  private static final class WmViewComponentFactory implements WmViewComponent.Factory {
    private final WmLibraryComponentImpl wmLibraryComponentImpl;

    private WmViewComponentFactory(WmLibraryComponentImpl wmLibraryComponentImpl) {
      this.wmLibraryComponentImpl = wmLibraryComponentImpl;
    }

    @Override
    public WmViewComponent create(Context context) {
      Preconditions.checkNotNull(context);
      return new WmViewComponentImpl(wmLibraryComponentImpl, new WmViewModule(), new WmSparkScanModule(), context);
    }
  }

  private static final class WmViewComponentImpl implements WmViewComponent {
    private final WmViewModule wmViewModule;

    private final WmSparkScanModule wmSparkScanModule;

    private final Context context;

    private final WmLibraryComponentImpl wmLibraryComponentImpl;

    private final WmViewComponentImpl wmViewComponentImpl = this;

    private WmViewComponentImpl(WmLibraryComponentImpl wmLibraryComponentImpl,
        WmViewModule wmViewModuleParam, WmSparkScanModule wmSparkScanModuleParam,
        Context contextParam) {
      this.wmLibraryComponentImpl = wmLibraryComponentImpl;
      this.wmViewModule = wmViewModuleParam;
      this.context = contextParam;
      this.wmSparkScanModule = wmSparkScanModuleParam;
    }

    @Override
    public void inject(WmRNScannerViewManager wmRNScannerViewManager) {
      injectWmRNScannerViewManager(wmRNScannerViewManager);
    }

    @Override
    public void inject(WmRNScannerView wmRNScannerView) {
      injectWmRNScannerView(wmRNScannerView);
    }

    /**
     * Sets the manager's RN scanner view to a newly built one (see wmRNScannerView) and its scan
     * logger to the library's single WmLogHelper. Injecting the same manager again replaces the
     * view with another new instance.
     */
    private WmRNScannerViewManager injectWmRNScannerViewManager(WmRNScannerViewManager instance) {
      WmRNScannerViewManager_MembersInjector.injectRNScannerView(instance, wmRNScannerView());
      WmRNScannerViewManager_MembersInjector.injectScanLogger(instance, wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
      return instance;
    }

    /**
     * Sets only the scan logger, using the same cached WmLogHelper as the manager, so the manager
     * and its views log through one object.
     */
    private WmRNScannerView injectWmRNScannerView(WmRNScannerView instance) {
      WmRNScannerView_MembersInjector.injectScanLogger(instance, wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
      return instance;
    }

    /**
     * Each scanner-view getter calls the module with this component's context, a scanner core
     * newly built by wmScannerCore(), and the shared WmLogHelper. Nothing is cached at this level:
     * two calls mean two module calls and two scanner cores.
     */
    @Override
    public WmScannerView getSingleScannerView() {
      return WmViewModule_ProvideSingleScannerViewFactory.provideSingleScannerView(wmViewModule, context, wmScannerCore(), wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
    }

    @Override
    public WmScannerView getContinuousView() {
      return WmViewModule_ProvideContinuousScannerViewFactory.provideContinuousScannerView(wmViewModule, context, wmScannerCore(), wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
    }

    @Override
    public WmScannerView getMultiScannerView() {
      return WmViewModule_ProvideMultiScannerViewFactory.provideMultiScannerView(wmViewModule, context, wmScannerCore(), wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
    }

    @Override
    public WmScannerView getIDScannerView() {
      return WmViewModule_ProvideIDScannerViewFactory.provideIDScannerView(wmViewModule, context, wmScannerCore(), wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
    }

    @Override
    public WmSparkScanView getSparkScanView() {
      return WmViewModule_ProvideSparkScannerViewFactory.provideSparkScannerView(wmViewModule, context, wmScannerCore(), wmLibraryComponentImpl.provideLogHelperConfigProvider.get());
    }

    /**
     * Barcode capture is built from a config requested from the module in the same call. A null
     * from either module method throws NullPointerException through checkNotNullFromProvides.
     */
    @Override
    public WmBelritraAPI getBarcodeCapture() {
      return WmViewModule_ProvideBelritraCaptureModuleFactory.provideBelritraCaptureModule(wmViewModule, WmViewModule_ProvideCaptureConfigFactory.provideCaptureConfig(wmViewModule));
    }

    @Override
    public WmBelritraAPI getBarcodeTracking() {
      // Unlike the other Belritra getters, tracking needs nothing but the module itself.
      return WmViewModule_ProvideBelritraTrackingModuleFactory.provideBelritraTrackingModule(wmViewModule);
    }

    @Override
    public WmBelritraAPI getIDCapture() {
      // ID capture combines a freshly requested ID-capture config with a repository assembled by
      // wmIdCaptureRepository().
      return WmViewModule_ProvideBelritraIDCaptureModuleFactory.provideBelritraIDCaptureModule(wmViewModule, WmViewModule_ProvideIDCaptureConfigFactory.provideIDCaptureConfig(wmViewModule), wmIdCaptureRepository());
    }

    @Override
    public WmBelritraAPI getSparkScan() {
      // Spark scan comes from the separate WmSparkScanModule, wired to a new config and to a
      // repository built from its two data sources.
      return WmSparkScanModule_ProvideSparkScanModuleFactory.provideSparkScanModule(wmSparkScanModule, WmSparkScanModule_ProvideSparkScanConfigFactory.provideSparkScanConfig(wmSparkScanModule), sparkScanRepository());
    }

    private WmRNScannerView wmRNScannerView() {
      // The scanner config mapper is requested from the module on every call and handed to the RN
      // view together with the context.
      return WmViewModule_ProvideRnScannerViewFactory.provideRnScannerView(wmViewModule, context, WmViewModule_ProvideScannerConfigManagerFactory.provideScannerConfigManager(wmViewModule));
    }

    private WmScannerCore wmScannerCore() {
      // The camera, overlay and scanner configs are created with their no-argument constructors on
      // each call, so no two scanner cores share config objects.
      return WmViewModule_ProvideScannerCoreFactory.provideScannerCore(wmViewModule, new WmCameraConfig(), new WmOverlayConfig(), new WmScannerConfig());
    }

    private WmIdCaptureRepository wmIdCaptureRepository() {
      // Builds the ID-capture repository from an ID-capture result object and a driver license
      // verifier, both newly requested from the module.
      return WmViewModule_ProvideBelritraIDCaptureRepositoryFactory.provideBelritraIDCaptureRepository(wmViewModule, WmViewModule_ProvideIdCaptureResultFactory.provideIdCaptureResult(wmViewModule), WmViewModule_ProvideDriverLicenseVerifierFactory.provideDriverLicenseVerifier(wmViewModule));
    }

    private SparkScanRepository sparkScanRepository() {
      // Passes the scan data source and then the feedback data source to the module's repository
      // method, matching its parameter order.
      return WmSparkScanModule_ProvideSparkScanRepositoryFactory.provideSparkScanRepository(wmSparkScanModule, WmSparkScanModule_ProvideSparkScanDataSourceFactory.provideSparkScanDataSource(wmSparkScanModule), WmSparkScanModule_ProvideSparkFeedbackDataSourceFactory.provideSparkFeedbackDataSource(wmSparkScanModule));
    }
  }
}
