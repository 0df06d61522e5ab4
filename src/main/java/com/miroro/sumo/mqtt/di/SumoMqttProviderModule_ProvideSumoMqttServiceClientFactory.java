/*
 * Turns the module's provideSumoMqttServiceClient(Context) method into a Dagger provider of
 * SumoMQTTServiceClient. The factory holds the module and a Context provider. Each get() first
 * resolves the Context, then passes it to the module method and checks the returned client for
 * null.
 */
package com.miroro.sumo.mqtt.di;

import android.content.Context;

import com.miroro.store.sumomqttclient.SumoMQTTServiceClient;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory implements Provider<SumoMQTTServiceClient> {
  private final SumoMqttProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory(SumoMqttProviderModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SumoMQTTServiceClient get() {
    // The Context is fetched on every get(), so the module receives whatever Context the provider
    // yields at that moment.
    return provideSumoMqttServiceClient(module, contextProvider.get());
  }

  public static SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory create(
      SumoMqttProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory(module, contextProvider);
  }

  public static SumoMQTTServiceClient provideSumoMqttServiceClient(SumoMqttProviderModule instance,
      Context context) {
    // Throws if the module returns a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoMqttServiceClient(context));
  }
}
