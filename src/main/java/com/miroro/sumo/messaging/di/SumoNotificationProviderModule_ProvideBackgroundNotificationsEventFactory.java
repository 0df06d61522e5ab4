/*
 * Supplies a MutableSharedFlow to Dagger by calling
 * SumoNotificationProviderModule.provideBackgroundNotificationsEvent on the module passed at
 * construction. No other dependencies are involved. Whether callers share one flow depends on that
 * module method, since each get() invokes it again.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    return provideBackgroundNotificationsEvent(module);
  }

  public static SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory(module);
  }

  public static MutableSharedFlow provideBackgroundNotificationsEvent(
      SumoNotificationProviderModule instance) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundNotificationsEvent());
  }
}
