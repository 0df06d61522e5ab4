/*
 * Static entry point that asks a WmViewModule for the WmBelritraAPI built from a
 * BarcodeCaptureConfig and forwards it only if it is not null.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.WmBelritraAPI;
import com.wm.newArchitecture.sdk.belritra.config.BarcodeCaptureConfig;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideBelritraCaptureModuleFactory implements Provider<WmBelritraAPI> {
  public static WmBelritraAPI provideBelritraCaptureModule(WmViewModule instance,
      BarcodeCaptureConfig barcodeCaptureConfig) {
    // Dagger's checkNotNullFromProvides throws when the module method returns null, so this
    // factory never hands out a null API.
    return Preconditions.checkNotNullFromProvides(instance.provideBelritraCaptureModule(barcodeCaptureConfig));
  }
}
