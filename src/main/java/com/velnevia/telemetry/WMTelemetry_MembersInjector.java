/*
 * Writes the events worker factory straight into WMTelemetry's field; WMTelemetry_Factory calls it
 * on each fresh instance.
 */
package com.velnevia.telemetry;

import com.velnevia.telemetry.worker.EventsWorker;

import dagger.MembersInjector;

public abstract class WMTelemetry_MembersInjector implements MembersInjector<WMTelemetry> {
  public static void injectEventsWorkerFactory(WMTelemetry instance,
      EventsWorker.Factory eventsWorkerFactory) {
    instance.eventsWorkerFactory = eventsWorkerFactory;
  }
}
