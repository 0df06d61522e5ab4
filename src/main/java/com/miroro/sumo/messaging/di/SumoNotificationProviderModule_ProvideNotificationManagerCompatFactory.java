/*
 * Supplies a NotificationManagerCompat to Dagger by passing a provided Context to
 * SumoNotificationProviderModule.provideNotificationManagerCompat. The module instance is stored
 * once, the Context is looked up on every get(), and the static helper is shared by get() and
 * direct callers. NotificationManagerCompat is one of the two inputs
 * SumoNotificationManager_Factory needs.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory implements Provider<NotificationManagerCompat> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManagerCompat(module, contextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory(module, contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManagerCompat(
      SumoNotificationProviderModule instance, Context context) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException, so
    // no null manager is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManagerCompat(context));
  }
}
