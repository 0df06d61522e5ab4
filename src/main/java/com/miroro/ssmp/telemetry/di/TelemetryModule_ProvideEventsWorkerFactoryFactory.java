/*
 * Supplies the EventsWorker.Factory that WMTelemetry receives through field injection. get
 * resolves a CoreWorkerFactory, FirebaseImpl, VizpickImpl and EventRepository in that order and
 * passes them with the module to TelemetryModule.provideEventsWorkerFactory, whose result must be
 * non-null. WMTelemetry_Factory also asks for FirebaseImpl, VizpickImpl and EventRepository, so
 * whether both receive the same objects depends on how those providers are scoped.
 */
package com.miroro.ssmp.telemetry.di;

import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;
import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl;
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl;
import com.miroro.ssmp.telemetry.persistance.EventRepository;
import com.miroro.ssmp.telemetry.worker.EventsWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TelemetryModule_ProvideEventsWorkerFactoryFactory implements Factory<EventsWorker.Factory> {
  private final TelemetryModule module;

  private final Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  private final Provider<FirebaseImpl> firebaseImplProvider;

  private final Provider<VizpickImpl> vizpickImplProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public TelemetryModule_ProvideEventsWorkerFactoryFactory(TelemetryModule module,
      Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      Provider<FirebaseImpl> firebaseImplProvider, Provider<VizpickImpl> vizpickImplProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.module = module;
    this.coreWorkerFactoryProvider = coreWorkerFactoryProvider;
    this.firebaseImplProvider = firebaseImplProvider;
    this.vizpickImplProvider = vizpickImplProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventsWorker.Factory get() {
    // Each call resolves all four providers again before calling the module, so an exception from
    // any of them surfaces here.
    return provideEventsWorkerFactory(module, coreWorkerFactoryProvider.get(), firebaseImplProvider.get(), vizpickImplProvider.get(), eventRepositoryProvider.get());
  }

  public static TelemetryModule_ProvideEventsWorkerFactoryFactory create(TelemetryModule module,
      Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      Provider<FirebaseImpl> firebaseImplProvider, Provider<VizpickImpl> vizpickImplProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new TelemetryModule_ProvideEventsWorkerFactoryFactory(module, coreWorkerFactoryProvider, firebaseImplProvider, vizpickImplProvider, eventRepositoryProvider);
  }

  public static EventsWorker.Factory provideEventsWorkerFactory(TelemetryModule instance,
      CoreWorkerFactory core, FirebaseImpl firebase, VizpickImpl vizpick,
      EventRepository eventRepository) {
    // Throws if the module returns null, so callers never get a null worker factory.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsWorkerFactory(core, firebase, vizpick, eventRepository));
  }
}
