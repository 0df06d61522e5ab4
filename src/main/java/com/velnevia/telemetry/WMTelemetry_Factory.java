/*
 * Builds WMTelemetry objects for the dependency graph in two steps. get() first pulls a
 * VizpickImpl, a ProcessMonitor and an EventRepository from the stored providers and passes them
 * to the constructor through newInstance. It then fills the eventsWorkerFactory field through
 * WMTelemetry_MembersInjector. Each get() call queries all four providers once, so whether callers
 * share instances is decided by how those providers are bound.
 */
package com.velnevia.telemetry;

import com.velnevia.core.dao.EventRepository;
import com.velnevia.telemetry.impl.vizpick.VizpickImpl;
import com.velnevia.telemetry.monitor.ProcessMonitor;
import com.velnevia.telemetry.worker.EventsWorker;

import dagger.internal.Provider;

public final class WMTelemetry_Factory implements Provider<WMTelemetry> {
  private final javax.inject.Provider<VizpickImpl> vizpickProvider;

  private final javax.inject.Provider<ProcessMonitor> monitorProvider;

  private final javax.inject.Provider<EventRepository> eventRepositoryProvider;

  private final javax.inject.Provider<EventsWorker.Factory> eventsWorkerFactoryProvider;

  public WMTelemetry_Factory(javax.inject.Provider<VizpickImpl> vizpickProvider,
      javax.inject.Provider<ProcessMonitor> monitorProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider,
      javax.inject.Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    this.vizpickProvider = vizpickProvider;
    this.monitorProvider = monitorProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.eventsWorkerFactoryProvider = eventsWorkerFactoryProvider;
  }

  @Override
  public WMTelemetry get() {
    WMTelemetry instance = newInstance(vizpickProvider.get(), monitorProvider.get(), eventRepositoryProvider.get());
    // Field injection can only run after the constructor returns, so this step must come after
    // newInstance and before the instance is handed out.
    WMTelemetry_MembersInjector.injectEventsWorkerFactory(instance, eventsWorkerFactoryProvider.get());
    return instance;
  }

  public static WMTelemetry_Factory create(
      javax.inject.Provider<VizpickImpl> vizpickProvider,
      javax.inject.Provider<ProcessMonitor> monitorProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider,
      javax.inject.Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    return new WMTelemetry_Factory(vizpickProvider, monitorProvider, eventRepositoryProvider, eventsWorkerFactoryProvider);
  }

  /**
   * Covers only constructor injection, so an object built by calling this alone still has
   * eventsWorkerFactory unset.
   */
  public static WMTelemetry newInstance(VizpickImpl vizpick, ProcessMonitor monitor,
      EventRepository eventRepository) {
    return new WMTelemetry(vizpick, monitor, eventRepository);
  }
}
