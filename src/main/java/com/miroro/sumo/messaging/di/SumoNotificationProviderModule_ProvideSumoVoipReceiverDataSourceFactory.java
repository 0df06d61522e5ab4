/*
 * Supplies a SumoVoipReceiverDataSource, built by the module from a Context taken through
 * contextProvider. This data source is the first link of a chain: the RepositoryImpl factory
 * receives it through a provider, and the use-case factory in turn receives that repository.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.data.SumoVoipReceiverDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory implements Provider<SumoVoipReceiverDataSource> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SumoVoipReceiverDataSource get() {
    // The Context is obtained only when an instance is requested, and the module method runs on
    // every call.
    return provideSumoVoipReceiverDataSource(module, contextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory(module, contextProvider);
  }

  public static SumoVoipReceiverDataSource provideSumoVoipReceiverDataSource(
      SumoNotificationProviderModule instance, Context context) {
    // Fails with a NullPointerException via checkNotNullFromProvides if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoVoipReceiverDataSource(context));
  }
}
