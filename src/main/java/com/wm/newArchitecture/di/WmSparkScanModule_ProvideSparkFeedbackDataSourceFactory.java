/*
 * Static helper that asks WmSparkScanModule for its SparkFeedbackDataSource and throws
 * NullPointerException on null. The class is abstract, so callers use only this method.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkFeedbackDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmSparkScanModule_ProvideSparkFeedbackDataSourceFactory implements Provider<SparkFeedbackDataSource> {
  public static SparkFeedbackDataSource provideSparkFeedbackDataSource(WmSparkScanModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSparkFeedbackDataSource());
  }
}
