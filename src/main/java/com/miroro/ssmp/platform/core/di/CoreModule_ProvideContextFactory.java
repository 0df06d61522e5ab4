/*
 * Supplies a Context by delegating to the CoreModule given at construction; get() and the static
 * provideContext() share one path.
 */
package com.miroro.ssmp.platform.core.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreModule_ProvideContextFactory implements Provider<Context> {
  private final CoreModule module;

  public CoreModule_ProvideContextFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static CoreModule_ProvideContextFactory create(CoreModule module) {
    return new CoreModule_ProvideContextFactory(module);
  }

  public static Context provideContext(CoreModule instance) {
    // Throws instead of returning null if the module yields no Context.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
