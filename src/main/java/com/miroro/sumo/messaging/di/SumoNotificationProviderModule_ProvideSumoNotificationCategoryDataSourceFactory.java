/*
 * Supplies a SumoNotificationCategoryDataSource to the Dagger graph by having
 * SumoNotificationProviderModule build one from an application Context. The object is created only
 * when get() is called. At that point the Context is taken from its provider and passed, with the
 * module, to the static method that does the real work.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.data.SumoNotificationCategoryDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoNotificationCategoryDataSourceFactory implements Provider<SumoNotificationCategoryDataSource> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideSumoNotificationCategoryDataSourceFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SumoNotificationCategoryDataSource get() {
    // The Context provider is read on each call, so every get() runs the module method again;
    // nothing in this class keeps the result.
    return provideSumoNotificationCategoryDataSource(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoNotificationCategoryDataSourceFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideSumoNotificationCategoryDataSourceFactory(module, appContextProvider);
  }

  public static SumoNotificationCategoryDataSource provideSumoNotificationCategoryDataSource(
      SumoNotificationProviderModule instance, Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null category data source fails here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoNotificationCategoryDataSource(appContext));
  }
}
