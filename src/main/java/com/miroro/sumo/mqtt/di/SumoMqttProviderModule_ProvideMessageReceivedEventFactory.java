/*
 * Turns the module's provideMessageReceivedEvent() method into a Dagger provider of a
 * MutableSharedFlow<Bundle>. The factory keeps one module instance, and each get() calls that
 * method again and checks the result for null.
 */
package com.miroro.sumo.mqtt.di;

import android.os.Bundle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SumoMqttProviderModule_ProvideMessageReceivedEventFactory implements Provider<MutableSharedFlow<Bundle>> {
  private final SumoMqttProviderModule module;

  public SumoMqttProviderModule_ProvideMessageReceivedEventFactory(SumoMqttProviderModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow<Bundle> get() {
    return provideMessageReceivedEvent(module);
  }

  public static SumoMqttProviderModule_ProvideMessageReceivedEventFactory create(
      SumoMqttProviderModule module) {
    return new SumoMqttProviderModule_ProvideMessageReceivedEventFactory(module);
  }

  public static MutableSharedFlow<Bundle> provideMessageReceivedEvent(SumoMqttProviderModule instance) {
    // Throws if the module method returns null, so consumers never receive a null flow.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageReceivedEvent());
  }
}
