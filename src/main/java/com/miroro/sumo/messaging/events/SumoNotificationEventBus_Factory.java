/*
 * Builds SumoNotificationEventBus objects for Dagger from a Context and five MutableSharedFlow
 * instances. The constructor stores a provider for each of the six values. get() pulls one value
 * from each provider and passes them to newInstance, which calls the SumoNotificationEventBus
 * constructor. create() is a static equivalent of the constructor. Nothing is cached here, so
 * every get() call yields a new event bus.
 */
package com.miroro.sumo.messaging.events;

import android.content.Context;

import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoNotificationEventBus_Factory implements Provider<SumoNotificationEventBus> {
  /**
   * Supplies the Context passed as the first constructor argument of every bus this factory
   * builds.
   */
  private final javax.inject.Provider<Context> applicationContextProvider;

  /**
   * The five flow providers all have the raw type MutableSharedFlow, so the compiler cannot tell
   * them apart. Only argument position decides which flow becomes the background, foreground,
   * content-available, tapped-action or VoIP bus, and swapping two would still compile.
   */
  private final javax.inject.Provider<MutableSharedFlow> backgroundNotificationsEventBusProvider;

  private final javax.inject.Provider<MutableSharedFlow> foregroundNotificationsEventBusProvider;

  private final javax.inject.Provider<MutableSharedFlow> contentAvailableNotificationsEventBusProvider;

  private final javax.inject.Provider<MutableSharedFlow> tappedActionNotificationsEventBusProvider;

  private final javax.inject.Provider<MutableSharedFlow> voipNotificationsEventBusProvider;

  public SumoNotificationEventBus_Factory(javax.inject.Provider<Context> applicationContextProvider,
      javax.inject.Provider<MutableSharedFlow> backgroundNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> foregroundNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> contentAvailableNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> tappedActionNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> voipNotificationsEventBusProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.backgroundNotificationsEventBusProvider = backgroundNotificationsEventBusProvider;
    this.foregroundNotificationsEventBusProvider = foregroundNotificationsEventBusProvider;
    this.contentAvailableNotificationsEventBusProvider = contentAvailableNotificationsEventBusProvider;
    this.tappedActionNotificationsEventBusProvider = tappedActionNotificationsEventBusProvider;
    this.voipNotificationsEventBusProvider = voipNotificationsEventBusProvider;
  }

  @Override
  public SumoNotificationEventBus get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, Context
    // first and the VoIP flow last. A provider that throws ends the call before any later provider
    // is queried and before a bus is built.
    return newInstance(applicationContextProvider.get(), backgroundNotificationsEventBusProvider.get(), foregroundNotificationsEventBusProvider.get(), contentAvailableNotificationsEventBusProvider.get(), tappedActionNotificationsEventBusProvider.get(), voipNotificationsEventBusProvider.get());
  }

  public static SumoNotificationEventBus_Factory create(
      javax.inject.Provider<Context> applicationContextProvider,
      javax.inject.Provider<MutableSharedFlow> backgroundNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> foregroundNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> contentAvailableNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> tappedActionNotificationsEventBusProvider,
      javax.inject.Provider<MutableSharedFlow> voipNotificationsEventBusProvider) {
    return new SumoNotificationEventBus_Factory(applicationContextProvider, backgroundNotificationsEventBusProvider, foregroundNotificationsEventBusProvider, contentAvailableNotificationsEventBusProvider, tappedActionNotificationsEventBusProvider, voipNotificationsEventBusProvider);
  }

  /**
   * Keep this parameter order matched to the SumoNotificationEventBus constructor, because the raw
   * flow types give no compile-time check of which flow goes where.
   */
  public static SumoNotificationEventBus newInstance(Context applicationContext,
      MutableSharedFlow backgroundNotificationsEventBus,
      MutableSharedFlow foregroundNotificationsEventBus,
      MutableSharedFlow contentAvailableNotificationsEventBus,
      MutableSharedFlow tappedActionNotificationsEventBus,
      MutableSharedFlow voipNotificationsEventBus) {
    return new SumoNotificationEventBus(applicationContext, backgroundNotificationsEventBus, foregroundNotificationsEventBus, contentAvailableNotificationsEventBus, tappedActionNotificationsEventBus, voipNotificationsEventBus);
  }
}
