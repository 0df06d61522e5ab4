/*
 * Produces a UpcDownloadWorker.Factory by handing five resolved dependencies to the module's
 * provideUpcDownloaderFactory: a CoreWorkerFactory, Properties, IShellLogger, VizpickService and
 * WmShellLogHelper. get() fetches all five from their providers in that order. The static helper
 * returns the module's result only if it is non-null. The class name ends in FactoryFactory
 * because it is a provider whose product is itself the nested Factory type.
 */
package com.velnevia.core.di;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.network.VizpickService;
import com.velnevia.core.workers.UpcDownloadWorker;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideUpcDownloaderFactoryFactory implements Provider<UpcDownloadWorker.Factory> {
  private final ShellModule module;

  private final javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  private final javax.inject.Provider<Properties> propertiesProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<VizpickService> vizpickServiceProvider;

  private final javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider;

  public ShellModule_ProvideUpcDownloaderFactoryFactory(ShellModule module,
      javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<Properties> propertiesProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider,
      javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider) {
    this.module = module;
    this.coreWorkerFactoryProvider = coreWorkerFactoryProvider;
    this.propertiesProvider = propertiesProvider;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
    this.vizpickServiceProvider = vizpickServiceProvider;
    this.wmShellLogHelperProvider = wmShellLogHelperProvider;
  }

  @Override
  public UpcDownloadWorker.Factory get() {
    // Each provider is queried on every call, left to right from CoreWorkerFactory to
    // WmShellLogHelper. No result is retained, so repeated get() calls lead to repeated module
    // calls. An exception from one provider stops the lookups after it.
    return provideUpcDownloaderFactory(module, coreWorkerFactoryProvider.get(), propertiesProvider.get(), wmShellLoggerProvider.get(), vizpickServiceProvider.get(), wmShellLogHelperProvider.get());
  }

  public static ShellModule_ProvideUpcDownloaderFactoryFactory create(ShellModule module,
      javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<Properties> propertiesProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider,
      javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider) {
    return new ShellModule_ProvideUpcDownloaderFactoryFactory(module, coreWorkerFactoryProvider, propertiesProvider, wmShellLoggerProvider, vizpickServiceProvider, wmShellLogHelperProvider);
  }

  /**
   * This is the direct entry point for callers that already hold the five values. The module's
   * provideUpcDownloaderFactory receives them unchanged and in the same order, and a null result
   * throws a NullPointerException.
   */
  public static UpcDownloadWorker.Factory provideUpcDownloaderFactory(ShellModule instance,
      CoreWorkerFactory coreWorkerFactory, Properties properties, IShellLogger wmShellLogger,
      VizpickService vizpickService, WmShellLogHelper wmShellLogHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpcDownloaderFactory(coreWorkerFactory, properties, wmShellLogger, vizpickService, wmShellLogHelper));
  }
}
