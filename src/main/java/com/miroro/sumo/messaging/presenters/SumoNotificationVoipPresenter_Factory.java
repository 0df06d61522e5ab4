/*
 * Supplies SumoNotificationVoipPresenter objects to Dagger from four dependencies: the
 * notification event bus, a Context, an AcknowledgeNotification and a SumoVoipReceiverUseCase.
 * Providers for these are stored at construction. get() resolves each and passes the results to
 * newInstance, which calls the presenter constructor, so each call builds a new presenter.
 * create() offers the same construction as a static method.
 */
package com.miroro.sumo.messaging.presenters;

import android.content.Context;

import com.miroro.sumo.messaging.events.SumoNotificationEventBus;
import com.miroro.sumo.messaging.processors.AcknowledgeNotification;
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase;

import dagger.internal.Provider;

public final class SumoNotificationVoipPresenter_Factory implements Provider<SumoNotificationVoipPresenter> {
  private final javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider;

  /**
   * Feeds the fourth constructor argument, which newInstance names sumoVoipReceiverUseCase. The
   * names differ, and only position links them.
   */
  private final javax.inject.Provider<SumoVoipReceiverUseCase> voipBroadcastReceiverUseCaseProvider;

  public SumoNotificationVoipPresenter_Factory(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider,
      javax.inject.Provider<SumoVoipReceiverUseCase> voipBroadcastReceiverUseCaseProvider) {
    this.sumoNotificationEventProvider = sumoNotificationEventProvider;
    this.contextProvider = contextProvider;
    this.acknowledgeNotificationProvider = acknowledgeNotificationProvider;
    this.voipBroadcastReceiverUseCaseProvider = voipBroadcastReceiverUseCaseProvider;
  }

  @Override
  public SumoNotificationVoipPresenter get() {
    // Providers are resolved left to right, the event bus first and the VoIP receiver use case
    // last. A provider that throws ends the call before any presenter exists.
    return newInstance(sumoNotificationEventProvider.get(), contextProvider.get(), acknowledgeNotificationProvider.get(), voipBroadcastReceiverUseCaseProvider.get());
  }

  public static SumoNotificationVoipPresenter_Factory create(
      javax.inject.Provider<SumoNotificationEventBus> sumoNotificationEventProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AcknowledgeNotification> acknowledgeNotificationProvider,
      javax.inject.Provider<SumoVoipReceiverUseCase> voipBroadcastReceiverUseCaseProvider) {
    return new SumoNotificationVoipPresenter_Factory(sumoNotificationEventProvider, contextProvider, acknowledgeNotificationProvider, voipBroadcastReceiverUseCaseProvider);
  }

  /**
   * Builds the presenter from ready values. The parameter order matches the
   * SumoNotificationVoipPresenter constructor.
   */
  public static SumoNotificationVoipPresenter newInstance(
      SumoNotificationEventBus sumoNotificationEventBus, Context context,
      AcknowledgeNotification acknowledgeNotification,
      SumoVoipReceiverUseCase sumoVoipReceiverUseCase) {
    return new SumoNotificationVoipPresenter(sumoNotificationEventBus, context, acknowledgeNotification, sumoVoipReceiverUseCase);
  }
}
