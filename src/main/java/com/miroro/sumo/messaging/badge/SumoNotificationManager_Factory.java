/*
 * Supplies SumoNotificationManager instances to Dagger from a NotificationManagerCompat and a
 * platform NotificationManager. The constructor and create only store the two providers. get()
 * resolves both on each call and passes them to newInstance, so every get() builds a new manager
 * rather than reusing one.
 */
package com.miroro.sumo.messaging.badge;

import android.app.NotificationManager;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Provider;

public final class SumoNotificationManager_Factory implements Provider<SumoNotificationManager> {
  private final javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final javax.inject.Provider<NotificationManager> notificationManagerProvider;

  public SumoNotificationManager_Factory(
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public SumoNotificationManager get() {
    // Each provider is asked for its value at this moment, not when the factory was created, so
    // the manager receives whatever instances those providers yield now.
    return newInstance(notificationManagerCompatProvider.get(), notificationManagerProvider.get());
  }

  public static SumoNotificationManager_Factory create(
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<NotificationManager> notificationManagerProvider) {
    return new SumoNotificationManager_Factory(notificationManagerCompatProvider, notificationManagerProvider);
  }

  public static SumoNotificationManager newInstance(
      NotificationManagerCompat notificationManagerCompat, NotificationManager notificationManager) {
    return new SumoNotificationManager(notificationManagerCompat, notificationManager);
  }
}
