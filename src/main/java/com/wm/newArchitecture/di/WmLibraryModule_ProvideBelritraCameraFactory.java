/*
 * Provider for the WmBelritraCamera. Each get() calls the module's provideBelritraCamera again and
 * rejects a null result with NullPointerException. The library component wraps this provider in
 * DoubleCheck, so there the camera is built only once.
 */
package com.wm.newArchitecture.di;

import com.wm.newArchitecture.sdk.belritra.WmBelritraCamera;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WmLibraryModule_ProvideBelritraCameraFactory implements Provider<WmBelritraCamera> {
  private final WmLibraryModule module;

  public WmLibraryModule_ProvideBelritraCameraFactory(WmLibraryModule module) {
    this.module = module;
  }

  @Override
  public WmBelritraCamera get() {
    return provideBelritraCamera(module);
  }

  public static WmLibraryModule_ProvideBelritraCameraFactory create(WmLibraryModule module) {
    return new WmLibraryModule_ProvideBelritraCameraFactory(module);
  }

  public static WmBelritraCamera provideBelritraCamera(WmLibraryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBelritraCamera());
  }
}
