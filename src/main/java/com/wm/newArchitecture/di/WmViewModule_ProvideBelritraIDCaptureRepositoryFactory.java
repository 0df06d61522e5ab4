/*
 * Static entry point that asks a WmViewModule for a WmIdCaptureRepository built from a
 * WmIdCaptureResult and a DriverLicenseVerifier. The repository is also what the ID capture module
 * factory takes as input.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.idCapture.DriverLicenseVerifier;
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureRepository;
import com.wm.newArchitecture.sdk.belritra.idCapture.WmIdCaptureResult;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideBelritraIDCaptureRepositoryFactory implements Provider<WmIdCaptureRepository> {
  public static WmIdCaptureRepository provideBelritraIDCaptureRepository(WmViewModule instance,
      WmIdCaptureResult parserJSONResult, DriverLicenseVerifier driverLicenseVerifier) {
    // Arguments keep their order when passed to the module, and a null repository throws here
    // through Dagger's null check.
    return Preconditions.checkNotNullFromProvides(instance.provideBelritraIDCaptureRepository(parserJSONResult, driverLicenseVerifier));
  }
}
