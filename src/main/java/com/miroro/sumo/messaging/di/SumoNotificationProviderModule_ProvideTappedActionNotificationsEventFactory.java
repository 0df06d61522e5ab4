/*
 * Exposes the MutableSharedFlow that the module returns from
 * provideTappedActionNotificationsEvent. The factory needs no dependencies beyond the module
 * itself. get() passes straight through the static method.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    // Calls the module on each request; whether callers share one flow is up to the module or the
    // scope around this factory.
    return provideTappedActionNotificationsEvent(module);
  }

  public static SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory(module);
  }

  public static MutableSharedFlow provideTappedActionNotificationsEvent(
      SumoNotificationProviderModule instance) {
    // checkNotNullFromProvides rejects a null flow with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTappedActionNotificationsEvent());
  }
}
