/*
 * Builds the SparkScanRepository through WmSparkScanModule from a scan data source and a feedback
 * data source, in that order. A null result throws NullPointerException instead of reaching the
 * view component.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkFeedbackDataSource;
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanDataSource;
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmSparkScanModule_ProvideSparkScanRepositoryFactory implements Provider<SparkScanRepository> {
  public static SparkScanRepository provideSparkScanRepository(WmSparkScanModule instance,
      SparkScanDataSource dataSource, SparkFeedbackDataSource sparkFeedbackDataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideSparkScanRepository(dataSource, sparkFeedbackDataSource));
  }
}
