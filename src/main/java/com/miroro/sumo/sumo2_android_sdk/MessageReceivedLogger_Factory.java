/*
 * Supplies MessageReceivedLogger objects built from a Firebase messaging object and an MQTT
 * messaging object. get() reads one value from each stored provider, Firebase first, and forwards
 * them to newInstance, which calls the constructor. create is a static alternative to the factory
 * constructor.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.fcm.SumoFirebaseMessaging;
import com.miroro.sumo.mqtt.SumoMqttMessaging;

import dagger.internal.Provider;

public final class MessageReceivedLogger_Factory implements Provider<MessageReceivedLogger> {
  private final javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider;

  private final javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider;

  public MessageReceivedLogger_Factory(javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider,
      javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider) {
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.sumoMqttMessagingProvider = sumoMqttMessagingProvider;
  }

  @Override
  public MessageReceivedLogger get() {
    // A new MessageReceivedLogger is built on every call and no instance is kept here. The
    // argument order matches the constructor: Firebase messaging, then MQTT messaging.
    return newInstance(firebaseMessagingProvider.get(), sumoMqttMessagingProvider.get());
  }

  public static MessageReceivedLogger_Factory create(
      javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider,
      javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider) {
    return new MessageReceivedLogger_Factory(firebaseMessagingProvider, sumoMqttMessagingProvider);
  }

  public static MessageReceivedLogger newInstance(SumoFirebaseMessaging firebaseMessaging,
      SumoMqttMessaging sumoMqttMessaging) {
    return new MessageReceivedLogger(firebaseMessaging, sumoMqttMessaging);
  }
}
