/*
 * Fills the eventsWorkerFactory field of a WMTelemetry that is already built. injectMembers takes
 * the value from the stored provider, while the static injectEventsWorkerFactory takes it
 * directly, and WMTelemetry_Factory uses the static one right after construction.
 */
package com.miroro.ssmp.telemetry;

import com.miroro.ssmp.telemetry.worker.EventsWorker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WMTelemetry_MembersInjector implements MembersInjector<WMTelemetry> {
  private final Provider<EventsWorker.Factory> eventsWorkerFactoryProvider;

  public WMTelemetry_MembersInjector(Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    this.eventsWorkerFactoryProvider = eventsWorkerFactoryProvider;
  }

  public static MembersInjector<WMTelemetry> create(
      Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    return new WMTelemetry_MembersInjector(eventsWorkerFactoryProvider);
  }

  @Override
  public void injectMembers(WMTelemetry instance) {
    injectEventsWorkerFactory(instance, eventsWorkerFactoryProvider.get());
  }

  public static void injectEventsWorkerFactory(WMTelemetry instance,
      EventsWorker.Factory eventsWorkerFactory) {
    // The field is written directly, so it must be visible from this package, and any earlier
    // value is overwritten.
    instance.eventsWorkerFactory = eventsWorkerFactory;
  }
}
