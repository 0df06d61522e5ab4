/*
 * Supplies SumoNotificationBackgroundPresenter objects to Dagger, built from a
 * NotificationManagerCompat, a Context and an AcknowledgeNotification. Providers for the three are
 * stored at construction. get() resolves each one and passes the values to newInstance, which
 * calls the presenter constructor, so a new presenter comes back on every call. create() does the
 * same as the constructor through a static method.
 */
package com.miroro.sumo.messaging.presenters;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.miroro.sumo.messaging.processors.AcknowledgeNotification;

import dagger.internal.Provider;

public final class SumoNotificationBackgroundPresenter_Factory implements Provider<SumoNotificationBackgroundPresenter> {
  private final javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider;

  public SumoNotificationBackgroundPresenter_Factory(
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.contextProvider = contextProvider;
    this.acknowledgeNotificationProvider = acknowledgeNotificationProvider;
  }

  @Override
  public SumoNotificationBackgroundPresenter get() {
    // Providers are resolved left to right, the notification manager first, and only when get()
    // runs, not when the factory is built.
    return newInstance(notificationManagerCompatProvider.get(), contextProvider.get(), acknowledgeNotificationProvider.get());
  }

  public static SumoNotificationBackgroundPresenter_Factory create(
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    return new SumoNotificationBackgroundPresenter_Factory(notificationManagerCompatProvider, contextProvider, acknowledgeNotificationProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build a presenter without providers.
   * The parameter order matches the presenter constructor.
   */
  public static SumoNotificationBackgroundPresenter newInstance(
      NotificationManagerCompat notificationManagerCompat, Context context,
      AcknowledgeNotification acknowledgeNotification) {
    return new SumoNotificationBackgroundPresenter(notificationManagerCompat, context, acknowledgeNotification);
  }
}
