/*
 * Supplies SumoNotificationMessageDataSource instances to Dagger from a Context provider and a
 * CoroutineDispatcher provider. Nothing is resolved when the factory is built. Each get() pulls
 * one value from each provider and passes them to newInstance, which constructs a new data source.
 */
package com.miroro.sumo.messaging.data;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SumoNotificationMessageDataSource_Factory implements Provider<SumoNotificationMessageDataSource> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public SumoNotificationMessageDataSource_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SumoNotificationMessageDataSource get() {
    // Both providers are consulted on every call and this factory keeps no instance, so any reuse
    // of a data source has to come from outside it.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static SumoNotificationMessageDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SumoNotificationMessageDataSource_Factory(contextProvider, dispatcherProvider);
  }

  public static SumoNotificationMessageDataSource newInstance(Context context,
      CoroutineDispatcher dispatcher) {
    return new SumoNotificationMessageDataSource(context, dispatcher);
  }
}
