/*
 * Supplies SumoNotificationPreComposer instances to Dagger from a single SumoNotificationEventBus
 * provider. The provider is held without being called until get(), which reads the bus and passes
 * it to newInstance, producing a new pre-composer on each call.
 */
package com.miroro.sumo.messaging.composers;

import com.miroro.sumo.messaging.events.SumoNotificationEventBus;

import dagger.internal.Provider;

public final class SumoNotificationPreComposer_Factory implements Provider<SumoNotificationPreComposer> {
  private final javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider;

  public SumoNotificationPreComposer_Factory(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider) {
    this.sumoNotificationEventBusProvider = sumoNotificationEventBusProvider;
  }

  @Override
  public SumoNotificationPreComposer get() {
    // The bus comes from the provider at call time, so if that provider returns one shared bus,
    // every pre-composer built here shares it.
    return newInstance(sumoNotificationEventBusProvider.get());
  }

  public static SumoNotificationPreComposer_Factory create(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider) {
    return new SumoNotificationPreComposer_Factory(sumoNotificationEventBusProvider);
  }

  public static SumoNotificationPreComposer newInstance(
      SumoNotificationEventBus sumoNotificationEventBus) {
    return new SumoNotificationPreComposer(sumoNotificationEventBus);
  }
}
