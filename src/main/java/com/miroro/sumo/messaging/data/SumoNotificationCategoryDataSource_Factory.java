/*
 * Supplies SumoNotificationCategoryDataSource instances to Dagger, each built from a Context and a
 * CoroutineDispatcher. The constructor and create only keep the two providers. get() reads them
 * and forwards the values to newInstance, so every call yields a separate data source.
 */
package com.miroro.sumo.messaging.data;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SumoNotificationCategoryDataSource_Factory implements Provider<SumoNotificationCategoryDataSource> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public SumoNotificationCategoryDataSource_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SumoNotificationCategoryDataSource get() {
    // Context is read before the dispatcher to match the data source constructor, and neither
    // value is cached in this factory.
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static SumoNotificationCategoryDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SumoNotificationCategoryDataSource_Factory(contextProvider, dispatcherProvider);
  }

  public static SumoNotificationCategoryDataSource newInstance(Context context,
      CoroutineDispatcher dispatcher) {
    return new SumoNotificationCategoryDataSource(context, dispatcher);
  }
}
