/*
 * Dagger provider that builds a new SumoOptionsMapDataSource on every get call. It pulls a Context
 * and a CoroutineDispatcher from the injected providers only when get runs. create wraps those
 * providers, and newInstance calls the constructor with values the caller already holds.
 */
package com.miroro.sumo.common.data;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SumoOptionsMapDataSource_Factory implements Provider<SumoOptionsMapDataSource> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public SumoOptionsMapDataSource_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SumoOptionsMapDataSource get() {
    // No instance is kept, so repeated calls produce distinct data sources.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static SumoOptionsMapDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SumoOptionsMapDataSource_Factory(contextProvider, dispatcherProvider);
  }

  public static SumoOptionsMapDataSource newInstance(Context context, CoroutineDispatcher dispatcher) {
    return new SumoOptionsMapDataSource(context, dispatcher);
  }
}
