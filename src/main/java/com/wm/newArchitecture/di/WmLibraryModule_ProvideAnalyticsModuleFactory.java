/*
 * Provider for the WMLogger from WmLibraryModule. Both get() and the static helper call the
 * module's provideAnalyticsModule and throw NullPointerException if it returns null. Any caching
 * comes from wrapping this provider, as the library component does with DoubleCheck.
 */
package com.wm.newArchitecture.di;

import com.wm.wmlogger.WMLogger;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WmLibraryModule_ProvideAnalyticsModuleFactory implements Provider<WMLogger> {
  private final WmLibraryModule module;

  public WmLibraryModule_ProvideAnalyticsModuleFactory(WmLibraryModule module) {
    this.module = module;
  }

  @Override
  public WMLogger get() {
    return provideAnalyticsModule(module);
  }

  public static WmLibraryModule_ProvideAnalyticsModuleFactory create(WmLibraryModule module) {
    return new WmLibraryModule_ProvideAnalyticsModuleFactory(module);
  }

  public static WMLogger provideAnalyticsModule(WmLibraryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsModule());
  }
}
