/*
 * Static entry point that gets the ScannerConfigMapper from
 * WmViewModule.provideScannerConfigManager and throws if the result is null.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.config.ScannerConfigMapper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideScannerConfigManagerFactory implements Provider<ScannerConfigMapper> {
  public static ScannerConfigMapper provideScannerConfigManager(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScannerConfigManager());
  }
}
