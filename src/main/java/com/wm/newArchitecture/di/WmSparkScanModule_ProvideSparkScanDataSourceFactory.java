/*
 * Fetches the SparkScanDataSource from WmSparkScanModule through a static helper; a null result
 * from the module throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmSparkScanModule_ProvideSparkScanDataSourceFactory implements Provider<SparkScanDataSource> {
  public static SparkScanDataSource provideSparkScanDataSource(WmSparkScanModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSparkScanDataSource());
  }
}
