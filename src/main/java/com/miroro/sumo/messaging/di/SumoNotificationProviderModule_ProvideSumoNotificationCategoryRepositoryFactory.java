/*
 * Builds SumoNotificationCategoryRepository instances for injection. It delegates to the module's
 * provide method, passing an application Context. create() and the constructor only store the
 * module and the Context provider. Work starts when get() runs, which resolves the Context at that
 * moment.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory implements Provider<SumoNotificationCategoryRepository> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SumoNotificationCategoryRepository get() {
    // The module method runs once per get() call, and this class caches nothing; any reuse of one
    // repository must come from the module or the graph around it.
    return provideSumoNotificationCategoryRepository(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory(module, appContextProvider);
  }

  public static SumoNotificationCategoryRepository provideSumoNotificationCategoryRepository(
      SumoNotificationProviderModule instance, Context appContext) {
    // A null return from the module is rejected by checkNotNullFromProvides with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoNotificationCategoryRepository(appContext));
  }
}
