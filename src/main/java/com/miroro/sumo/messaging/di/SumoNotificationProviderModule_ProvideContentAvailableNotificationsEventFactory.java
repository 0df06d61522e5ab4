/*
 * Supplies a MutableSharedFlow to Dagger through
 * SumoNotificationProviderModule.provideContentAvailableNotificationsEvent, using only the module
 * instance captured at construction. Each get() re-invokes that module method, so whether callers
 * get one shared flow or separate ones is decided by the module method and any scoping around this
 * factory.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    return provideContentAvailableNotificationsEvent(module);
  }

  public static SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory(module);
  }

  public static MutableSharedFlow provideContentAvailableNotificationsEvent(
      SumoNotificationProviderModule instance) {
    // A null result from the module triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideContentAvailableNotificationsEvent());
  }
}
