/*
 * Declares one method that fills the injected fields of a SumoMqttMessagingReceiver.
 */
package com.miroro.sumo.mqtt.receiver;

public interface SumoMqttMessagingReceiver_GeneratedInjector {
  void injectSumoMqttMessagingReceiver(SumoMqttMessagingReceiver sumoMqttMessagingReceiver);
}
