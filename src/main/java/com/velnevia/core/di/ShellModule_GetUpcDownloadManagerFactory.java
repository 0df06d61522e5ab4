/*
 * Supplies a UpcDownloadManager. Each get() takes a Properties, a logger, a VizpickService and a
 * WorkManager from their providers and passes them, with the module, to
 * ShellModule.getUpcDownloadManager. The providers are read again on every call, so whether the
 * dependencies or the manager are shared depends on how those providers and the module method are
 * scoped, not on this class. create and the static getUpcDownloadManager let callers build the
 * factory or call the module method directly.
 */
package com.velnevia.core.di;

import androidx.work.WorkManager;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.network.UpcDownloadManager;
import com.velnevia.core.network.VizpickService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_GetUpcDownloadManagerFactory implements Provider<UpcDownloadManager> {
  private final ShellModule module;

  /**
   * Kept as javax.inject providers rather than values, so each dependency is resolved only when
   * get() runs.
   */
  private final javax.inject.Provider<Properties> propertiesProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<VizpickService> vizpickServiceProvider;

  private final javax.inject.Provider<WorkManager> workManagerProvider;

  public ShellModule_GetUpcDownloadManagerFactory(ShellModule module,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider, javax.inject.Provider<WorkManager> workManagerProvider) {
    this.module = module;
    this.propertiesProvider = propertiesProvider;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
    this.vizpickServiceProvider = vizpickServiceProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public UpcDownloadManager get() {
    // All four providers are resolved before the module is called, in the order of the module
    // method's parameters; if one throws, the module method is never reached.
    return getUpcDownloadManager(module, propertiesProvider.get(), wmShellLoggerProvider.get(), vizpickServiceProvider.get(), workManagerProvider.get());
  }

  public static ShellModule_GetUpcDownloadManagerFactory create(ShellModule module,
      javax.inject.Provider<Properties> propertiesProvider, javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<VizpickService> vizpickServiceProvider, javax.inject.Provider<WorkManager> workManagerProvider) {
    return new ShellModule_GetUpcDownloadManagerFactory(module, propertiesProvider, wmShellLoggerProvider, vizpickServiceProvider, workManagerProvider);
  }

  public static UpcDownloadManager getUpcDownloadManager(ShellModule instance,
      Properties properties, IShellLogger wmShellLogger, VizpickService vizpickService,
      WorkManager workManager) {
    // Turns a null from the module method into an exception instead of an injected null.
    return Preconditions.checkNotNullFromProvides(instance.getUpcDownloadManager(properties, wmShellLogger, vizpickService, workManager));
  }
}
