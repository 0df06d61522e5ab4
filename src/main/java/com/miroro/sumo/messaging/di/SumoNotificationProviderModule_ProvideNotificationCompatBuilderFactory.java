/*
 * Supplies a NotificationCompat.Builder to Dagger through
 * SumoNotificationProviderModule.provideNotificationCompatBuilder, passing a Context from
 * appContextProvider. The module is fixed at construction and the Context is read on each get().
 * SumoNotificationComposer_Factory takes builders of this type, so whether composers share one
 * builder depends on this module method and any scoping applied to it.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory implements Provider<NotificationCompat.Builder> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  public SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    // The Context is resolved lazily here rather than when the factory is created.
    return provideNotificationCompatBuilder(module, appContextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> appContextProvider) {
    return new SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory(module, appContextProvider);
  }

  public static NotificationCompat.Builder provideNotificationCompatBuilder(SumoNotificationProviderModule instance,
      Context appContext) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of returning a null builder.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCompatBuilder(appContext));
  }
}
