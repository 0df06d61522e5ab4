/*
 * Fetches a DriverLicenseVerifier from WmViewModule through a static helper; a null result from
 * the module throws NullPointerException.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.idCapture.DriverLicenseVerifier;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideDriverLicenseVerifierFactory implements Provider<DriverLicenseVerifier> {
  public static DriverLicenseVerifier provideDriverLicenseVerifier(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDriverLicenseVerifier());
  }
}
