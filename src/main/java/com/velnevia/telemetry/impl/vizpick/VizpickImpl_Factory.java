/*
 * Supplies VizpickImpl objects for the dependency graph using constructor injection only, with no
 * field injection step afterwards. The four providers are kept from construction. Each get() call
 * reads properties, the event repository, a Ktor HttpClient and the event processor from them, in
 * constructor argument order. create is a static twin of the constructor.
 */
package com.velnevia.telemetry.impl.vizpick;

import com.velnevia.core.dao.EventRepository;

import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class VizpickImpl_Factory implements Provider<VizpickImpl> {
  private final javax.inject.Provider<VizpickProperties> propertiesProvider;

  private final javax.inject.Provider<EventRepository> eventRepositoryProvider;

  private final javax.inject.Provider<HttpClient> httpClientProvider;

  private final javax.inject.Provider<VizpickEventProcessor> eventProcessorProvider;

  public VizpickImpl_Factory(javax.inject.Provider<VizpickProperties> propertiesProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider,
      javax.inject.Provider<HttpClient> httpClientProvider,
      javax.inject.Provider<VizpickEventProcessor> eventProcessorProvider) {
    this.propertiesProvider = propertiesProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.httpClientProvider = httpClientProvider;
    this.eventProcessorProvider = eventProcessorProvider;
  }

  @Override
  public VizpickImpl get() {
    // Each call asks every provider again, so a fresh VizpickImpl comes back unless the graph
    // binds it with a scope.
    return newInstance(propertiesProvider.get(), eventRepositoryProvider.get(), httpClientProvider.get(), eventProcessorProvider.get());
  }

  public static VizpickImpl_Factory create(
      javax.inject.Provider<VizpickProperties> propertiesProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider,
      javax.inject.Provider<HttpClient> httpClientProvider,
      javax.inject.Provider<VizpickEventProcessor> eventProcessorProvider) {
    return new VizpickImpl_Factory(propertiesProvider, eventRepositoryProvider, httpClientProvider, eventProcessorProvider);
  }

  /**
   * get() routes through here, so both paths build VizpickImpl with the same constructor call and
   * argument order.
   */
  public static VizpickImpl newInstance(VizpickProperties properties,
      EventRepository eventRepository, HttpClient httpClient, VizpickEventProcessor eventProcessor) {
    return new VizpickImpl(properties, eventRepository, httpClient, eventProcessor);
  }
}
