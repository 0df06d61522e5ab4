/*
 * Adapts the module's provideNotificationManager to a Provider. It fetches a Context from
 * contextProvider on every get(), so no manager is held here.
 */
package com.miroro.sumo.messaging.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the platform NotificationManager through the module, with the context resolved per call.
 */
public final class SumoNotificationProviderModule_ProvideNotificationManagerFactory implements Provider<NotificationManager> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoNotificationProviderModule_ProvideNotificationManagerFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    // get() delegates to the static method, so both entry points share the same null check.
    return provideNotificationManager(module, contextProvider.get());
  }

  /**
   * Does the same as the constructor; nothing is provided until get() is called.
   */
  public static SumoNotificationProviderModule_ProvideNotificationManagerFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoNotificationProviderModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManager provideNotificationManager(SumoNotificationProviderModule instance,
      Context context) {
    // checkNotNullFromProvides throws when the module returns null, so callers never receive a
    // null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(context));
  }
}
