/*
 * Supplies LocalNotification objects. get() asks the stored composer provider and
 * NotificationManagerCompat provider for one value each and passes both to newInstance, which runs
 * the LocalNotification constructor. create wraps the factory constructor, and newInstance serves
 * callers that already hold both dependencies.
 */
package com.miroro.sumo.sumo2_android_sdk;

import androidx.core.app.NotificationManagerCompat;

import com.miroro.sumo.messaging.composers.SumoNotificationComposer;

import dagger.internal.Provider;

public final class LocalNotification_Factory implements Provider<LocalNotification> {
  private final javax.inject.Provider<SumoNotificationComposer> composerProvider;

  private final javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  public LocalNotification_Factory(javax.inject.Provider<SumoNotificationComposer> composerProvider,
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider) {
    this.composerProvider = composerProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
  }

  @Override
  public LocalNotification get() {
    // Both providers are queried on every call, so each get() returns a new LocalNotification.
    // Whether composers or managers are shared is left to the providers.
    return newInstance(composerProvider.get(), notificationManagerCompatProvider.get());
  }

  public static LocalNotification_Factory create(
      javax.inject.Provider<SumoNotificationComposer> composerProvider,
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider) {
    return new LocalNotification_Factory(composerProvider, notificationManagerCompatProvider);
  }

  public static LocalNotification newInstance(SumoNotificationComposer composer,
      NotificationManagerCompat notificationManagerCompat) {
    return new LocalNotification(composer, notificationManagerCompat);
  }
}
