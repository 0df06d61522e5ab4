/*
 * Provider for the WmLogHelper, which the module builds from a WMLogger. get() first pulls a
 * logger from the supplied provider and then passes it to provideLogHelperConfig; a null helper
 * throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.config.WmLogHelper;
import com.wm.wmlogger.WMLogger;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WmLibraryModule_ProvideLogHelperConfigFactory implements Provider<WmLogHelper> {
  private final WmLibraryModule module;

  private final javax.inject.Provider<WMLogger> instanceProvider;

  public WmLibraryModule_ProvideLogHelperConfigFactory(WmLibraryModule module,
      javax.inject.Provider<WMLogger> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public WmLogHelper get() {
    // The logger is fetched on every get(). When the supplied provider caches, as the library
    // component's does, every helper receives the same logger.
    return provideLogHelperConfig(module, instanceProvider.get());
  }

  public static WmLibraryModule_ProvideLogHelperConfigFactory create(WmLibraryModule module,
      javax.inject.Provider<WMLogger> instanceProvider) {
    return new WmLibraryModule_ProvideLogHelperConfigFactory(module, instanceProvider);
  }

  public static WmLogHelper provideLogHelperConfig(WmLibraryModule instance,
      WMLogger instance2) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogHelperConfig(instance2));
  }
}
