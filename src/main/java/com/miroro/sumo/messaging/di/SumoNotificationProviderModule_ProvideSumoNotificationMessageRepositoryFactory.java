/*
 * Produces SumoNotificationMessageRepository objects on demand for injection. Control goes from
 * get() to the static provide method and then to the module's method of the same name. An
 * application Context is fetched from the injected provider on each request.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.repo.SumoNotificationMessageRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory implements Provider<SumoNotificationMessageRepository> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SumoNotificationMessageRepository get() {
    // Every get() resolves the Context afresh and calls the module again; this factory holds no
    // cached repository.
    return provideSumoNotificationMessageRepository(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory(module, appContextProvider);
  }

  public static SumoNotificationMessageRepository provideSumoNotificationMessageRepository(
      SumoNotificationProviderModule instance, Context appContext) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException, so
    // the method's result is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoNotificationMessageRepository(appContext));
  }
}
