/*
 * Builds the spark scan WmBelritraAPI by passing a config and a repository to WmSparkScanModule.
 * The caller supplies both, and a null result from the module throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.WmBelritraAPI;
import com.wm.newArchitecture.sdk.belritra.config.SparkScanConfig;
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmSparkScanModule_ProvideSparkScanModuleFactory implements Provider<WmBelritraAPI> {
  public static WmBelritraAPI provideSparkScanModule(WmSparkScanModule instance,
      SparkScanConfig sparkScanConfig, SparkScanRepository sparkScanRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSparkScanModule(sparkScanConfig, sparkScanRepository));
  }
}
