/*
 * Hands out a SumoMediaPlayerEventsReceiver by calling the module's
 * providerSumoMediaPlayerEventsReceiver method, which takes no arguments. The only state is the
 * module reference stored at construction. get() and the static method give the same result, so
 * callers holding a module can skip the factory.
 */
package com.miroro.sumo.messaging.di;

import com.miroro.sumo.messaging.receiver.SumoMediaPlayerEventsReceiver;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProviderSumoMediaPlayerEventsReceiverFactory implements Provider<SumoMediaPlayerEventsReceiver> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProviderSumoMediaPlayerEventsReceiverFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public SumoMediaPlayerEventsReceiver get() {
    // No caching: each get() goes back to the module for a receiver.
    return providerSumoMediaPlayerEventsReceiver(module);
  }

  public static SumoNotificationProviderModule_ProviderSumoMediaPlayerEventsReceiverFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProviderSumoMediaPlayerEventsReceiverFactory(module);
  }

  public static SumoMediaPlayerEventsReceiver providerSumoMediaPlayerEventsReceiver(
      SumoNotificationProviderModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns a null
    // receiver, so injection sites always get a non-null one.
    return Preconditions.checkNotNullFromProvides(instance.providerSumoMediaPlayerEventsReceiver());
  }
}
