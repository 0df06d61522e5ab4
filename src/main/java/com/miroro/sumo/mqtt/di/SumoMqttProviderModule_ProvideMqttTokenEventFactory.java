/*
 * Turns the module's provideMqttTokenEvent() method into a Dagger provider of a
 * MutableSharedFlow<String>. Each get() calls that method on the stored module again and checks
 * the result for null.
 */
package com.miroro.sumo.mqtt.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SumoMqttProviderModule_ProvideMqttTokenEventFactory implements Provider<MutableSharedFlow<String>> {
  private final SumoMqttProviderModule module;

  public SumoMqttProviderModule_ProvideMqttTokenEventFactory(SumoMqttProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow<String> get() {
    return provideMqttTokenEvent(module);
  }

  public static SumoMqttProviderModule_ProvideMqttTokenEventFactory create(
      SumoMqttProviderModule module) {
    return new SumoMqttProviderModule_ProvideMqttTokenEventFactory(module);
  }

  public static MutableSharedFlow<String> provideMqttTokenEvent(SumoMqttProviderModule instance) {
    // A null from the module method makes this throw instead of handing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideMqttTokenEvent());
  }
}
