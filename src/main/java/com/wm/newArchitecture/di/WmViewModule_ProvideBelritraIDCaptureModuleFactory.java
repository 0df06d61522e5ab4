/*
 * Static entry point that asks a WmViewModule for the WmBelritraAPI built from an IDCaptureConfig
 * and a WmIdCaptureRepository, and returns that API only if it is not null.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.WmBelritraAPI;
import com.wm.newArchitecture.sdk.belritra.config.IDCaptureConfig;
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideBelritraIDCaptureModuleFactory implements Provider<WmBelritraAPI> {
  public static WmBelritraAPI provideBelritraIDCaptureModule(WmViewModule instance,
      IDCaptureConfig idCaptureConfig, WmIdCaptureRepository idCaptureRepository) {
    // Both dependencies go straight to the module, and a null result throws here, not at whatever
    // later uses the API.
    return Preconditions.checkNotNullFromProvides(instance.provideBelritraIDCaptureModule(idCaptureConfig, idCaptureRepository));
  }
}
