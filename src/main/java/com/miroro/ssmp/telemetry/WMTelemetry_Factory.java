/*
 * Builds WMTelemetry objects for Dagger. get pulls a FirebaseImpl, VizpickImpl, ProcessMonitor and
 * EventRepository from their providers and passes them to the constructor through newInstance. It
 * then sets the events worker factory through WMTelemetry_MembersInjector. Because that field is
 * filled only after construction, the WMTelemetry constructor cannot rely on eventsWorkerFactory.
 */
package com.miroro.ssmp.telemetry;

import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl;
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl;
import com.miroro.ssmp.telemetry.monitor.ProcessMonitor;
import com.miroro.ssmp.telemetry.persistance.EventRepository;
import com.miroro.ssmp.telemetry.worker.EventsWorker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMTelemetry_Factory implements Factory<WMTelemetry> {
  private final Provider<FirebaseImpl> firebaseProvider;

  private final Provider<VizpickImpl> vizpickProvider;

  private final Provider<ProcessMonitor> monitorProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  /**
   * Held apart from the other four providers because its value goes into a field, not into the
   * constructor.
   */
  private final Provider<EventsWorker.Factory> eventsWorkerFactoryProvider;

  public WMTelemetry_Factory(Provider<FirebaseImpl> firebaseProvider,
      Provider<VizpickImpl> vizpickProvider, Provider<ProcessMonitor> monitorProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    this.firebaseProvider = firebaseProvider;
    this.vizpickProvider = vizpickProvider;
    this.monitorProvider = monitorProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.eventsWorkerFactoryProvider = eventsWorkerFactoryProvider;
  }

  @Override
  public WMTelemetry get() {
    WMTelemetry instance = newInstance(firebaseProvider.get(), vizpickProvider.get(), monitorProvider.get(), eventRepositoryProvider.get());
    // This must run after newInstance; without it, eventsWorkerFactory keeps the Java default of
    // null for a reference field.
    WMTelemetry_MembersInjector.injectEventsWorkerFactory(instance, eventsWorkerFactoryProvider.get());
    return instance;
  }

  public static WMTelemetry_Factory create(Provider<FirebaseImpl> firebaseProvider,
      Provider<VizpickImpl> vizpickProvider, Provider<ProcessMonitor> monitorProvider,
      Provider<EventRepository> eventRepositoryProvider,
      Provider<EventsWorker.Factory> eventsWorkerFactoryProvider) {
    return new WMTelemetry_Factory(firebaseProvider, vizpickProvider, monitorProvider, eventRepositoryProvider, eventsWorkerFactoryProvider);
  }

  /**
   * Builds from explicit arguments and bypasses every provider, so the result has no
   * eventsWorkerFactory until a caller injects one.
   */
  public static WMTelemetry newInstance(FirebaseImpl firebase, VizpickImpl vizpick,
      ProcessMonitor monitor, EventRepository eventRepository) {
    return new WMTelemetry(firebase, vizpick, monitor, eventRepository);
  }
}
