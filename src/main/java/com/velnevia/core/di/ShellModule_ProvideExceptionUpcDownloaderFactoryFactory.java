/*
 * Supplies an ExceptionDownloadWorker.Factory from five dependencies: a CoreWorkerFactory,
 * Properties, a logger, a VizpickService and a WmShellLogHelper. Each is resolved from its own
 * provider and passed, with the module, to ShellModule.provideExceptionUpcDownloaderFactory. The
 * constructor only stores the providers; nothing is resolved until get() is called, and then all
 * five are resolved again on every call. create mirrors the constructor, and the static provide
 * method exposes the same module call for values that are already resolved.
 */
package com.velnevia.core.di;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.network.VizpickService;
import com.velnevia.core.workers.ExceptionDownloadWorker;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideExceptionUpcDownloaderFactoryFactory implements Provider<ExceptionDownloadWorker.Factory> {
  private final ShellModule module;

  /**
   * Each dependency is held as an unresolved provider, so it is looked up only when get() runs and
   * not when this factory is built.
   */
  private final javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  private final javax.inject.Provider<Properties> propertiesProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<VizpickService> vizpickServiceProvider;

  private final javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider;

  public ShellModule_ProvideExceptionUpcDownloaderFactoryFactory(ShellModule module,
      javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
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
  public ExceptionDownloadWorker.Factory get() {
    // Arguments follow the module method's order: worker factory, properties, logger, service, log
    // helper; all five are resolved before the module is called, so a failing provider prevents
    // the call.
    return provideExceptionUpcDownloaderFactory(module, coreWorkerFactoryProvider.get(), propertiesProvider.get(), wmShellLoggerProvider.get(), vizpickServiceProvider.get(), wmShellLogHelperProvider.get());
  }

  public static ShellModule_ProvideExceptionUpcDownloaderFactoryFactory create(
      ShellModule module, javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider,
      javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider) {
    return new ShellModule_ProvideExceptionUpcDownloaderFactoryFactory(module, coreWorkerFactoryProvider, propertiesProvider, wmShellLoggerProvider, vizpickServiceProvider, wmShellLogHelperProvider);
  }

  public static ExceptionDownloadWorker.Factory provideExceptionUpcDownloaderFactory(
      ShellModule instance, CoreWorkerFactory coreWorkerFactory, Properties properties,
      IShellLogger wmShellLogger, VizpickService vizpickService,
      WmShellLogHelper wmShellLogHelper) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null worker factory.
    return Preconditions.checkNotNullFromProvides(instance.provideExceptionUpcDownloaderFactory(coreWorkerFactory, properties, wmShellLogger, vizpickService, wmShellLogHelper));
  }
}
