/*
 * Supplies a VizpickEventProcessor from TelemetryModule.providesVizpickEventProcessor. Since it
 * has no dependencies, get and the static method differ only in whether the module comes from the
 * stored field or from an argument.
 */
package com.miroro.ssmp.telemetry.di;

import com.miroro.ssmp.telemetry.impl.vizpick.VizpickEventProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelemetryModule_ProvidesVizpickEventProcessorFactory implements Factory<VizpickEventProcessor> {
  private final TelemetryModule module;

  public TelemetryModule_ProvidesVizpickEventProcessorFactory(TelemetryModule module) {
    this.module = module;
  }

  @Override
  public VizpickEventProcessor get() {
    return providesVizpickEventProcessor(module);
  }

  public static TelemetryModule_ProvidesVizpickEventProcessorFactory create(TelemetryModule module) {
    return new TelemetryModule_ProvidesVizpickEventProcessorFactory(module);
  }

  public static VizpickEventProcessor providesVizpickEventProcessor(TelemetryModule instance) {
    // A null processor from the module raises an exception here.
    return Preconditions.checkNotNullFromProvides(instance.providesVizpickEventProcessor());
  }
}
