/*
 * Fills the two injected fields of an already created SumoMqttMessagingReceiver: its notification
 * processor and the MutableSharedFlow<Bundle> used for received messages. injectMembers() resolves
 * both providers and hands the values to static setters. The setters write the receiver's fields
 * directly, so those fields must stay visible to this package. Until injection runs, both fields
 * keep whatever value the receiver gave them.
 */
package com.miroro.sumo.mqtt.receiver;

import android.os.Bundle;
import com.miroro.sumo.messaging.processors.SumoNotificationProcessor;
import com.miroro.sumo.mqtt.di.MessageReceivedEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SumoMqttMessagingReceiver_MembersInjector implements MembersInjector<SumoMqttMessagingReceiver> {
  private final Provider<SumoNotificationProcessor> sumoNotificationProcessorProvider;

  private final Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider;

  public SumoMqttMessagingReceiver_MembersInjector(
      Provider<SumoNotificationProcessor> sumoNotificationProcessorProvider,
      Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider) {
    this.sumoNotificationProcessorProvider = sumoNotificationProcessorProvider;
    this.messageReceivedEventProvider = messageReceivedEventProvider;
  }

  public static MembersInjector<SumoMqttMessagingReceiver> create(
      Provider<SumoNotificationProcessor> sumoNotificationProcessorProvider,
      Provider<MutableSharedFlow<Bundle>> messageReceivedEventProvider) {
    return new SumoMqttMessagingReceiver_MembersInjector(sumoNotificationProcessorProvider, messageReceivedEventProvider);
  }

  @Override
  public void injectMembers(SumoMqttMessagingReceiver instance) {
    // The processor is set before the flow. Each call asks the providers again, so injecting the
    // same receiver twice replaces both fields.
    injectSumoNotificationProcessor(instance, sumoNotificationProcessorProvider.get());
    injectMessageReceivedEvent(instance, messageReceivedEventProvider.get());
  }

  // Static, so a field can be set from a ready value without any provider.
  public static void injectSumoNotificationProcessor(SumoMqttMessagingReceiver instance,
      SumoNotificationProcessor sumoNotificationProcessor) {
    instance.sumoNotificationProcessor = sumoNotificationProcessor;
  }

  @MessageReceivedEvent
  public static void injectMessageReceivedEvent(SumoMqttMessagingReceiver instance,
      MutableSharedFlow<Bundle> messageReceivedEvent) {
    instance.messageReceivedEvent = messageReceivedEvent;
  }
}
