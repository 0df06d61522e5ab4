/*
 * Builds CoreShell objects for Dagger by keeping one provider per constructor argument and
 * resolving them only when get is called. The constructor and create merely store the six
 * providers, so no dependency is fetched while the graph is wired. get asks every provider for a
 * value and hands the results to newInstance, the single place that calls the CoreShell
 * constructor, so each get call produces a new CoreShell.
 */
package com.velnevia.core;

import android.content.Context;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.network.VizpickService;
import com.velnevia.core.views.VizpickScannerViewManager;

import dagger.internal.Provider;

public final class CoreShell_Factory implements Provider<CoreShell> {
  /**
   * None of these providers is queried until get runs, and they are queried again on every get
   * call.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Properties> propertiesProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<VizpickService> vizpickServiceProvider;

  private final javax.inject.Provider<WmShellLogHelper> logHelperProvider;

  private final javax.inject.Provider<VizpickScannerViewManager> scannerManagerProvider;

  public CoreShell_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider, javax.inject.Provider<WmShellLogHelper> logHelperProvider,
      javax.inject.Provider<VizpickScannerViewManager> scannerManagerProvider) {
    this.contextProvider = contextProvider;
    this.propertiesProvider = propertiesProvider;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
    this.vizpickServiceProvider = vizpickServiceProvider;
    this.logHelperProvider = logHelperProvider;
    this.scannerManagerProvider = scannerManagerProvider;
  }

  @Override
  public CoreShell get() {
    // Every provider is queried anew in constructor-argument order, so any cost or side effect of
    // a provider recurs once per CoreShell built.
    return newInstance(contextProvider.get(), propertiesProvider.get(), wmShellLoggerProvider.get(), vizpickServiceProvider.get(), logHelperProvider.get(), scannerManagerProvider.get());
  }

  public static CoreShell_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider, javax.inject.Provider<WmShellLogHelper> logHelperProvider,
      javax.inject.Provider<VizpickScannerViewManager> scannerManagerProvider) {
    return new CoreShell_Factory(contextProvider, propertiesProvider, wmShellLoggerProvider, vizpickServiceProvider, logHelperProvider, scannerManagerProvider);
  }

  /**
   * Lets code that already holds resolved dependencies build a CoreShell without providers; get
   * also routes through here.
   */
  public static CoreShell newInstance(Context context, Properties properties,
      IShellLogger wmShellLogger, VizpickService vizpickService, WmShellLogHelper logHelper,
      VizpickScannerViewManager scannerManager) {
    return new CoreShell(context, properties, wmShellLogger, vizpickService, logHelper, scannerManager);
  }
}
