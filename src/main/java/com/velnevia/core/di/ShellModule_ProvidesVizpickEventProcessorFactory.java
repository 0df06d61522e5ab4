/*
 * Supplies a VizpickEventProcessor from the module's no-argument providesVizpickEventProcessor.
 * get() simply forwards to the static helper, which throws a NullPointerException if the module
 * returns null. Because it holds only the module, this factory needs no other binding to be
 * resolved first.
 */
package com.velnevia.core.di;

import com.velnevia.telemetry.impl.vizpick.VizpickEventProcessor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvidesVizpickEventProcessorFactory implements Provider<VizpickEventProcessor> {
  private final ShellModule module;

  public ShellModule_ProvidesVizpickEventProcessorFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public VizpickEventProcessor get() {
    return providesVizpickEventProcessor(module);
  }

  public static ShellModule_ProvidesVizpickEventProcessorFactory create(ShellModule module) {
    return new ShellModule_ProvidesVizpickEventProcessorFactory(module);
  }

  public static VizpickEventProcessor providesVizpickEventProcessor(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesVizpickEventProcessor());
  }
}
