/*
 * Builds SumoMqttMessagingImpl objects for Dagger from five providers: an MQTT service client, a
 * String flow, a Bundle flow, a coroutine scope and a dispatcher. The constructor and create()
 * only store the providers and call none of them. Only get() resolves them, in the order the
 * fields are declared, and passes the results to newInstance(), which calls the
 * SumoMqttMessagingImpl constructor directly.
 */
package com.miroro.sumo.mqtt;

import android.os.Bundle;
import com.miroro.store.sumomqttclient.SumoMQTTServiceClient;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SumoMqttMessagingImpl_Factory implements Provider<SumoMqttMessagingImpl> {
  private final javax.inject.Provider<SumoMQTTServiceClient> sumoMQTTServiceClientProvider;

  // The token flow carries Strings and the message flow Bundles; each provider must be passed in
  // its own position.
  private final javax.inject.Provider<MutableSharedFlow<String>> newMqttTokenFlowProvider;

  private final javax.inject.Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider;

  private final javax.inject.Provider<CoroutineScope> externalScopeProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public SumoMqttMessagingImpl_Factory(javax.inject.Provider<SumoMQTTServiceClient> sumoMQTTServiceClientProvider,
      javax.inject.Provider<MutableSharedFlow<String>> newMqttTokenFlowProvider,
      javax.inject.Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider,
      javax.inject.Provider<CoroutineScope> externalScopeProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.sumoMQTTServiceClientProvider = sumoMQTTServiceClientProvider;
    this.newMqttTokenFlowProvider = newMqttTokenFlowProvider;
    this.messageReceivedEventProvider = messageReceivedEventProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SumoMqttMessagingImpl get() {
    // Every call asks each provider again and constructs a new SumoMqttMessagingImpl. Whether two
    // instances share the same client, flows or scope therefore depends only on how those
    // providers are scoped.
    return newInstance(sumoMQTTServiceClientProvider.get(), newMqttTokenFlowProvider.get(), messageReceivedEventProvider.get(), externalScopeProvider.get(), dispatcherProvider.get());
  }

  // Same as calling the constructor; no provider is invoked here, so a provider that would fail
  // only fails later, inside get().
  public static SumoMqttMessagingImpl_Factory create(
      javax.inject.Provider<SumoMQTTServiceClient> sumoMQTTServiceClientProvider,
      javax.inject.Provider<MutableSharedFlow<String>> newMqttTokenFlowProvider,
      javax.inject.Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider,
      javax.inject.Provider<CoroutineScope> externalScopeProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SumoMqttMessagingImpl_Factory(sumoMQTTServiceClientProvider, newMqttTokenFlowProvider, messageReceivedEventProvider, externalScopeProvider, dispatcherProvider);
  }

  // Static route for building the object from ready values without any providers; the argument
  // order follows the SumoMqttMessagingImpl constructor.
  public static SumoMqttMessagingImpl newInstance(SumoMQTTServiceClient sumoMQTTServiceClient,
      MutableSharedFlow<String> newMqttTokenFlow, MutableSharedFlow<Bundle> messageReceivedEvent,
      CoroutineScope externalScope, CoroutineDispatcher dispatcher) {
    return new SumoMqttMessagingImpl(sumoMQTTServiceClient, newMqttTokenFlow, messageReceivedEvent, externalScope, dispatcher);
  }
}
