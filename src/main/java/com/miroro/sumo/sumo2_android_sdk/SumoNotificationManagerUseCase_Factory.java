/*
 * Supplies SumoNotificationManagerUseCase objects. get() takes one SumoNotificationManager from
 * the stored provider and passes it to newInstance, which calls the use case constructor. create
 * builds the factory from a provider, and newInstance lets callers build the use case from a
 * manager they already hold.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.messaging.badge.SumoNotificationManager;

import dagger.internal.Provider;

public final class SumoNotificationManagerUseCase_Factory implements Provider<SumoNotificationManagerUseCase> {
  private final javax.inject.Provider<SumoNotificationManager> sumoNotificationManagerProvider;

  public SumoNotificationManagerUseCase_Factory(
      javax.inject.Provider<SumoNotificationManager> sumoNotificationManagerProvider) {
    this.sumoNotificationManagerProvider = sumoNotificationManagerProvider;
  }

  @Override
  public SumoNotificationManagerUseCase get() {
    // Each call builds a new use case around whatever manager the provider returns at that moment.
    return newInstance(sumoNotificationManagerProvider.get());
  }

  public static SumoNotificationManagerUseCase_Factory create(
      javax.inject.Provider<SumoNotificationManager> sumoNotificationManagerProvider) {
    return new SumoNotificationManagerUseCase_Factory(sumoNotificationManagerProvider);
  }

  public static SumoNotificationManagerUseCase newInstance(
      SumoNotificationManager sumoNotificationManager) {
    return new SumoNotificationManagerUseCase(sumoNotificationManager);
  }
}
