/*
 * Supplies an EventsWorker.Factory by resolving a CoreWorkerFactory, a VizpickImpl and an
 * EventRepository and passing them to ShellModule.provideEventsWorkerFactory. Every get() repeats
 * the three lookups and the module call, so any sharing comes from how those providers are scoped.
 * The static helper accepts values that are already resolved, so callers that hold them can skip
 * the providers.
 */
package com.velnevia.core.di;

import com.velnevia.core.dao.EventRepository;
import com.velnevia.telemetry.impl.vizpick.VizpickImpl;
import com.velnevia.telemetry.worker.EventsWorker;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideEventsWorkerFactoryFactory implements Provider<EventsWorker.Factory> {
  private final ShellModule module;

  private final javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  /**
   * The VizpickImpl from this provider reaches the module as the parameter named vizpickEmitter.
   */
  private final javax.inject.Provider<VizpickImpl> vizpickImplProvider;

  private final javax.inject.Provider<EventRepository> eventRepositoryProvider;

  public ShellModule_ProvideEventsWorkerFactoryFactory(ShellModule module,
      javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<VizpickImpl> vizpickImplProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider) {
    this.module = module;
    this.coreWorkerFactoryProvider = coreWorkerFactoryProvider;
    this.vizpickImplProvider = vizpickImplProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventsWorker.Factory get() {
    // The three providers are resolved in parameter order before the module runs; if one of them
    // throws, no worker factory is built.
    return provideEventsWorkerFactory(module, coreWorkerFactoryProvider.get(), vizpickImplProvider.get(), eventRepositoryProvider.get());
  }

  public static ShellModule_ProvideEventsWorkerFactoryFactory create(ShellModule module,
      javax.inject.Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      javax.inject.Provider<VizpickImpl> vizpickImplProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider) {
    return new ShellModule_ProvideEventsWorkerFactoryFactory(module, coreWorkerFactoryProvider, vizpickImplProvider, eventRepositoryProvider);
  }

  public static EventsWorker.Factory provideEventsWorkerFactory(ShellModule instance,
      CoreWorkerFactory coreWorkerFactory, VizpickImpl vizpickEmitter,
      EventRepository eventRepository) {
    // A null worker factory from the module is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsWorkerFactory(coreWorkerFactory, vizpickEmitter, eventRepository));
  }
}
