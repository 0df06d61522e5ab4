/*
 * Receives the MQTT client's connection and message callbacks as one shared instance, which
 * MQTTConnection registers before connecting. A lost connection is broadcast as MQTT unavailable
 * plus a retry request. Each incoming message is handed to the MQTTConnection singleton, which
 * passes it to the matching subscription.
 */
package com.miroro.corelib.mqtt;

import android.content.Context;

import javax.inject.Inject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import timber.log.Timber;

public class MQTTCallbackHandler implements MqttCallback {
  /**
   * Set only through MQTTCallbackHandler_MembersInjector; getMQTTCallbackHandler does not inject
   * it, so it stays null until that injection runs.
   */
  @Inject
  Context context;
  private static MQTTCallbackHandler mqttCallbackHandler;

  private MQTTCallbackHandler() {
  }

  @Override
  public void connectionLost(Throwable cause) {
    Timber.e(cause, "Connection Lost");
    MQTTEventBroadcaster mqttEventBroadcaster = MQTTEventBroadcaster.getInstance(context);

    mqttEventBroadcaster.broadcastMQTTAvailability(false);
    mqttEventBroadcaster.broadcastRetryConnectEvent(true);
  }

  @Override
  public void messageArrived(final String topic, final MqttMessage message) {
    Timber.i("Received message for topic: %s", topic);
    MQTTConnection.getMQTTConnectionInstance(context).messageArrived(topic, message);
  }

  @Override
  public void deliveryComplete(IMqttDeliveryToken token) {
    Timber.i( " deliveryComplete ");
  }

  public static synchronized MQTTCallbackHandler getMQTTCallbackHandler() {
    if (mqttCallbackHandler == null) {
      mqttCallbackHandler = new MQTTCallbackHandler();
    }
    return mqttCallbackHandler;
  }
}
