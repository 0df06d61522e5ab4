/*
 * Supplies SumoNotificationComposer instances to Dagger, each wired with an IntentBuilder and a
 * NotificationCompat.Builder. The two providers are stored untouched until get(), which reads both
 * and passes them to newInstance. A new composer is made per call, and whether composers share a
 * builder depends only on what the NotificationCompat.Builder provider returns.
 */
package com.miroro.sumo.messaging.composers;

import androidx.core.app.NotificationCompat;

import com.miroro.sumo.messaging.intent.IntentBuilder;

import dagger.internal.Provider;

public final class SumoNotificationComposer_Factory implements Provider<SumoNotificationComposer> {
  private final javax.inject.Provider<IntentBuilder> intentBuilderProvider;

  private final javax.inject.Provider<NotificationCompat.Builder> notificationCompatBuilderProvider;

  public SumoNotificationComposer_Factory(javax.inject.Provider<IntentBuilder> intentBuilderProvider,
      javax.inject.Provider<NotificationCompat.Builder> notificationCompatBuilderProvider) {
    this.intentBuilderProvider = intentBuilderProvider;
    this.notificationCompatBuilderProvider = notificationCompatBuilderProvider;
  }

  @Override
  public SumoNotificationComposer get() {
    // Both dependencies are fetched afresh here, intent builder first, so an exception from either
    // provider surfaces from get() rather than from the constructor or create.
    return newInstance(intentBuilderProvider.get(), notificationCompatBuilderProvider.get());
  }

  public static SumoNotificationComposer_Factory create(
      javax.inject.Provider<IntentBuilder> intentBuilderProvider,
      javax.inject.Provider<NotificationCompat.Builder> notificationCompatBuilderProvider) {
    return new SumoNotificationComposer_Factory(intentBuilderProvider, notificationCompatBuilderProvider);
  }

  public static SumoNotificationComposer newInstance(IntentBuilder intentBuilder,
      NotificationCompat.Builder notificationCompatBuilder) {
    return new SumoNotificationComposer(intentBuilder, notificationCompatBuilder);
  }
}
