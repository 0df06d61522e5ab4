/*
 * Fills the two injectable fields of a SumoAppCompatActivity after the activity already exists,
 * because Android creates activities itself and they cannot receive constructor arguments.
 * injectMembers reads one value from each stored provider and hands it to a static setter that
 * writes the field directly, the event bus first and the lifecycle observer second. Each static
 * inject method can also be called on its own to set a single field.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.messaging.events.SumoNotificationEventBus;
import com.miroro.sumo.messaging.monitor.SumoActivityLifecycleObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SumoAppCompatActivity_MembersInjector implements MembersInjector<SumoAppCompatActivity> {
  private final Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider;

  private final Provider<SumoActivityLifecycleObserver> sumoActivityLifecycleObserverProvider;

  public SumoAppCompatActivity_MembersInjector(
      Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider,
      Provider<SumoActivityLifecycleObserver> sumoActivityLifecycleObserverProvider) {
    this.sumoNotificationEventBusProvider = sumoNotificationEventBusProvider;
    this.sumoActivityLifecycleObserverProvider = sumoActivityLifecycleObserverProvider;
  }

  public static MembersInjector<SumoAppCompatActivity> create(
      Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider,
      Provider<SumoActivityLifecycleObserver> sumoActivityLifecycleObserverProvider) {
    return new SumoAppCompatActivity_MembersInjector(sumoNotificationEventBusProvider, sumoActivityLifecycleObserverProvider);
  }

  @Override
  public void injectMembers(SumoAppCompatActivity instance) {
    injectSumoNotificationEventBus(instance, sumoNotificationEventBusProvider.get());
    injectSumoActivityLifecycleObserver(instance, sumoActivityLifecycleObserverProvider.get());
  }

  public static void injectSumoNotificationEventBus(SumoAppCompatActivity instance,
      SumoNotificationEventBus sumoNotificationEventBus) {
    instance.sumoNotificationEventBus = sumoNotificationEventBus;
  }

  public static void injectSumoActivityLifecycleObserver(SumoAppCompatActivity instance,
      SumoActivityLifecycleObserver sumoActivityLifecycleObserver) {
    instance.sumoActivityLifecycleObserver = sumoActivityLifecycleObserver;
  }
}
