/*
 * Supplies a VizpickEventEmitter by calling ShellModule.getVizpickEventEmitter on every get(),
 * with no caching in this class.
 */
package com.velnevia.core.di;

import com.velnevia.bridge.VizpickEventEmitter;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_GetVizpickEventEmitterFactory implements Provider<VizpickEventEmitter> {
  private final ShellModule module;

  public ShellModule_GetVizpickEventEmitterFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public VizpickEventEmitter get() {
    return getVizpickEventEmitter(module);
  }

  public static ShellModule_GetVizpickEventEmitterFactory create(ShellModule module) {
    return new ShellModule_GetVizpickEventEmitterFactory(module);
  }

  /**
   * A null returned by the module method makes checkNotNullFromProvides throw, so consumers never
   * get a null emitter.
   */
  public static VizpickEventEmitter getVizpickEventEmitter(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getVizpickEventEmitter());
  }
}
