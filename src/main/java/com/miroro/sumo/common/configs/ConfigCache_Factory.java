/*
 * Dagger provider that builds a new ConfigCache on every get call. It reads the Context and
 * CoroutineDispatcher from the injected providers at that moment, not at construction. create
 * wraps the two providers, and newInstance skips them and takes the values directly.
 */
package com.miroro.sumo.common.configs;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConfigCache_Factory implements Provider<ConfigCache> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public ConfigCache_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ConfigCache get() {
    // Nothing is cached here, so each call yields a separate instance.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static ConfigCache_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ConfigCache_Factory(contextProvider, dispatcherProvider);
  }

  public static ConfigCache newInstance(Context context, CoroutineDispatcher dispatcher) {
    return new ConfigCache(context, dispatcher);
  }
}
