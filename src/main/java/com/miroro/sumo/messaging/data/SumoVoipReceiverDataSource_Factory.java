/*
 * Supplies SumoVoipReceiverDataSource instances to Dagger from a Context and a
 * CoroutineDispatcher. The providers are stored at construction and read only in get(), which
 * forwards their values to newInstance and so returns a newly constructed data source each time.
 */
package com.miroro.sumo.messaging.data;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SumoVoipReceiverDataSource_Factory implements Provider<SumoVoipReceiverDataSource> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public SumoVoipReceiverDataSource_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SumoVoipReceiverDataSource get() {
    // The dispatcher is requested on each call, so the data source receives whatever dispatcher
    // its provider currently yields.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static SumoVoipReceiverDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SumoVoipReceiverDataSource_Factory(contextProvider, dispatcherProvider);
  }

  public static SumoVoipReceiverDataSource newInstance(Context context,
      CoroutineDispatcher dispatcher) {
    return new SumoVoipReceiverDataSource(context, dispatcher);
  }
}
