/*
 * Supplies a MutableSharedFlow to Dagger by calling provideMutableSharedFlow on the
 * SumoNotificationProviderModule held since construction. get() and the static helper share one
 * path, so the flow returned is exactly what the module method yields on that call.
 */
package com.miroro.sumo.messaging.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationProviderModule_ProvideMutableSharedFlowFactory implements Provider<MutableSharedFlow> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideMutableSharedFlowFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow get() {
    return provideMutableSharedFlow(module);
  }

  public static SumoNotificationProviderModule_ProvideMutableSharedFlowFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideMutableSharedFlowFactory(module);
  }

  public static MutableSharedFlow provideMutableSharedFlow(
      SumoNotificationProviderModule instance) {
    // Null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMutableSharedFlow());
  }
}
