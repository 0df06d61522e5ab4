/*
 * Supplies an OverlayCacheImpl by calling ShellModule.getOverlayCacheHelper on every get(); this
 * class keeps no instance of its own.
 */
package com.velnevia.core.di;

import com.velnevia.core.processor.OverlayCacheImpl;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_GetOverlayCacheHelperFactory implements Provider<OverlayCacheImpl> {
  private final ShellModule module;

  public ShellModule_GetOverlayCacheHelperFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public OverlayCacheImpl get() {
    return getOverlayCacheHelper(module);
  }

  public static ShellModule_GetOverlayCacheHelperFactory create(ShellModule module) {
    return new ShellModule_GetOverlayCacheHelperFactory(module);
  }

  /**
   * A null from the module method raises an exception here instead of being injected into
   * consumers.
   */
  public static OverlayCacheImpl getOverlayCacheHelper(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getOverlayCacheHelper());
  }
}
