package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a SumoVoipReceiverRepository on each get by reading the app Context from its provider
 * and passing it to the module's provide method. A null result from that method is rejected
 * instead of being handed out. The create and static provide methods let callers build the factory
 * or call the provider logic without the instance.
 */
public final class SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryFactory implements Factory<SumoVoipReceiverRepository> {
  private final SumoNotificationProviderModule module;

  private final Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryFactory(
      SumoNotificationProviderModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SumoVoipReceiverRepository get() {
    // Nothing is cached here, so each get asks the context provider again and calls the module
    // again.
    return provideSumoVoipReceiverRepository(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryFactory create(
      SumoNotificationProviderModule module, Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryFactory(module, appContextProvider);
  }

  public static SumoVoipReceiverRepository provideSumoVoipReceiverRepository(
      SumoNotificationProviderModule instance, Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoVoipReceiverRepository(appContext));
  }
}
