/*
 * Gives the Dagger graph a SumoNotificationMessageDataSource by calling
 * SumoNotificationProviderModule with an application Context. The Context is taken lazily from its
 * provider inside get(), not when the factory is built. The static method can also be used
 * directly by code that already holds a module and a Context.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.data.SumoNotificationMessageDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoNotificationMessageDataSourceFactory implements Provider<SumoNotificationMessageDataSource> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideSumoNotificationMessageDataSourceFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SumoNotificationMessageDataSource get() {
    // Each invocation asks appContextProvider for a Context and calls the module again, with no
    // memoised instance kept here.
    return provideSumoNotificationMessageDataSource(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoNotificationMessageDataSourceFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoNotificationMessageDataSourceFactory(module, appContextProvider);
  }

  public static SumoNotificationMessageDataSource provideSumoNotificationMessageDataSource(
      SumoNotificationProviderModule instance, Context appContext) {
    // Guards the module's result: a null message data source causes a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoNotificationMessageDataSource(appContext));
  }
}
