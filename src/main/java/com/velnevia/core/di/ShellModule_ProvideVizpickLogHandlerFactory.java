/*
 * Builds a VizpickLogHandler by resolving WMTelemetry from its provider and passing it to the
 * module's provideVizpickLogHandler, which must return non-null. The handler type it yields is one
 * of the three inputs the logger-instance factory in this package takes when assembling
 * IShellLogger.
 */
package com.velnevia.core.di;

import com.velnevia.core.logger.VizpickLogHandler;
import com.velnevia.telemetry.WMTelemetry;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideVizpickLogHandlerFactory implements Provider<VizpickLogHandler> {
  private final ShellModule module;

  private final javax.inject.Provider<WMTelemetry> telemetryProvider;

  public ShellModule_ProvideVizpickLogHandlerFactory(ShellModule module,
      javax.inject.Provider<WMTelemetry> telemetryProvider) {
    this.module = module;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public VizpickLogHandler get() {
    // Telemetry is fetched on each get(), before the module method runs, and neither value is
    // stored here.
    return provideVizpickLogHandler(module, telemetryProvider.get());
  }

  public static ShellModule_ProvideVizpickLogHandlerFactory create(ShellModule module,
      javax.inject.Provider<WMTelemetry> telemetryProvider) {
    return new ShellModule_ProvideVizpickLogHandlerFactory(module, telemetryProvider);
  }

  public static VizpickLogHandler provideVizpickLogHandler(ShellModule instance,
      WMTelemetry wmTelemetry) {
    return Preconditions.checkNotNullFromProvides(instance.provideVizpickLogHandler(wmTelemetry));
  }
}
