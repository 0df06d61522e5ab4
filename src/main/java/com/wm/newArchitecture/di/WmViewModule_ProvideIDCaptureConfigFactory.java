/*
 * Fetches the IDCaptureConfig from WmViewModule through a static helper, rejecting null with
 * NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.config.IDCaptureConfig;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideIDCaptureConfigFactory implements Provider<IDCaptureConfig> {
  public static IDCaptureConfig provideIDCaptureConfig(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDCaptureConfig());
  }
}
