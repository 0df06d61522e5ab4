/*
 * Supplies SumoNotificationForegroundPresenter objects to Dagger from a SumoNotificationEventBus,
 * a Context and an AcknowledgeNotification. The three providers are stored when the factory is
 * constructed. Each get() resolves them and passes the results to newInstance, which invokes the
 * presenter constructor, so no presenter is reused between calls. create() is the static form of
 * the constructor.
 */
package com.miroro.sumo.messaging.presenters;

import android.content.Context;

import com.miroro.sumo.messaging.events.SumoNotificationEventBus;
import com.miroro.sumo.messaging.processors.AcknowledgeNotification;

import dagger.internal.Provider;

public final class SumoNotificationForegroundPresenter_Factory implements Provider<SumoNotificationForegroundPresenter> {
  private final javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider;

  public SumoNotificationForegroundPresenter_Factory(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    this.sumoNotificationEventProvider = sumoNotificationEventProvider;
    this.contextProvider = contextProvider;
    this.acknowledgeNotificationProvider = acknowledgeNotificationProvider;
  }

  @Override
  public SumoNotificationForegroundPresenter get() {
    // The event bus provider is queried first and the acknowledgement provider last. If any of
    // them throws, the presenter is never constructed.
    return newInstance(sumoNotificationEventProvider.get(), contextProvider.get(), acknowledgeNotificationProvider.get());
  }

  public static SumoNotificationForegroundPresenter_Factory create(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider) {
    return new SumoNotificationForegroundPresenter_Factory(sumoNotificationEventProvider, contextProvider, acknowledgeNotificationProvider);
  }

  /**
   * Builds a presenter without providers. The parameter order must track the
   * SumoNotificationForegroundPresenter constructor.
   */
  public static SumoNotificationForegroundPresenter newInstance(
      SumoNotificationEventBus sumoNotificationEventBus, Context context,
      AcknowledgeNotification acknowledgeNotification) {
    return new SumoNotificationForegroundPresenter(sumoNotificationEventBus, context, acknowledgeNotification);
  }
}
