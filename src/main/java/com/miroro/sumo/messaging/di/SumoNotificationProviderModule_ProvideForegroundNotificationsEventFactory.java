/*
 * Supplies a MutableSharedFlow to Dagger by forwarding to
 * SumoNotificationProviderModule.provideForegroundNotificationsEvent on the stored module. No
 * dependency providers are involved. get() delegates to the static helper, which invokes the
 * module method anew on every call.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    return provideForegroundNotificationsEvent(module);
  }

  public static SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory(module);
  }

  public static MutableSharedFlow provideForegroundNotificationsEvent(
      SumoNotificationProviderModule instance) {
    // Null from the module is turned into a NullPointerException rather than passed to the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideForegroundNotificationsEvent());
  }
}
