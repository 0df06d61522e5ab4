/*
 * Supplies SumoNotificationContentAvailablePresenter objects to Dagger, built from a
 * SumoNotificationEventBus, a Context and an AcknowledgeNotification. The constructor keeps a
 * provider for each. get() resolves them and hands the values to newInstance, which calls the
 * presenter constructor and gives a new presenter per call. This factory does not cache the event
 * bus, so whether several presenters share one depends on the provider passed in.
 */
package com.miroro.sumo.messaging.presenters;

import android.content.Context;

import com.miroro.sumo.messaging.events.SumoNotificationEventBus;
import com.miroro.sumo.messaging.processors.AcknowledgeNotification;

import dagger.internal.Provider;

public final class SumoNotificationContentAvailablePresenter_Factory implements Provider<SumoNotificationContentAvailablePresenter> {
  private final javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider;

  public SumoNotificationContentAvailablePresenter_Factory(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    this.sumoNotificationEventProvider = sumoNotificationEventProvider;
    this.contextProvider = contextProvider;
    this.acknowledgeNotificationProvider = acknowledgeNotificationProvider;
  }

  @Override
  public SumoNotificationContentAvailablePresenter get() {
    // Resolved in argument order, event bus first. A provider that throws ends the call before the
    // presenter is built.
    return newInstance(sumoNotificationEventProvider.get(), contextProvider.get(), acknowledgeNotificationProvider.get());
  }

  public static SumoNotificationContentAvailablePresenter_Factory create(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    return new SumoNotificationContentAvailablePresenter_Factory(sumoNotificationEventProvider, contextProvider, acknowledgeNotificationProvider);
  }

  /**
   * Constructs the presenter directly from ready values. Its parameter order follows the presenter
   * constructor.
   */
  public static SumoNotificationContentAvailablePresenter newInstance(
      SumoNotificationEventBus sumoNotificationEventBus, Context context,
      AcknowledgeNotification acknowledgeNotification) {
    return new SumoNotificationContentAvailablePresenter(sumoNotificationEventBus, context, acknowledgeNotification);
  }
}
