/*
 * Fetches the BarcodeCaptureConfig from WmViewModule through a static helper, throwing
 * NullPointerException if the module returns null.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.config.BarcodeCaptureConfig;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideCaptureConfigFactory implements Provider<BarcodeCaptureConfig> {
  public static BarcodeCaptureConfig provideCaptureConfig(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCaptureConfig());
  }
}
