/*
 * Fetches the SparkScanConfig from WmSparkScanModule through a static helper, turning a null
 * result into a NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.config.SparkScanConfig;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmSparkScanModule_ProvideSparkScanConfigFactory implements Provider<SparkScanConfig> {
  public static SparkScanConfig provideSparkScanConfig(WmSparkScanModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSparkScanConfig());
  }
}
