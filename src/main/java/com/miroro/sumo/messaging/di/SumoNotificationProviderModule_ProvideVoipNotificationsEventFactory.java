/*
 * Provides the MutableSharedFlow that the module builds through provideVoipNotificationsEvent, and
 * takes no other inputs. The type is a raw MutableSharedFlow, so the element type is not checked
 * at this point.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    // Runs the module method again on every get(); this class keeps no reference to an earlier
    // flow.
    return provideVoipNotificationsEvent(module);
  }

  public static SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory(module);
  }

  public static MutableSharedFlow provideVoipNotificationsEvent(
      SumoNotificationProviderModule instance) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVoipNotificationsEvent());
  }
}
