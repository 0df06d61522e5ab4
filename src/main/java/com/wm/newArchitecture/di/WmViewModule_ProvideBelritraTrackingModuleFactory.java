/*
 * Static entry point that takes the tracking WmBelritraAPI from a WmViewModule with no inputs and
 * throws if the module returns null.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.WmBelritraAPI;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class WmViewModule_ProvideBelritraTrackingModuleFactory implements Provider<WmBelritraAPI> {
  public static WmBelritraAPI provideBelritraTrackingModule(WmViewModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBelritraTrackingModule());
  }
}
