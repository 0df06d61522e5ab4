/*
 * Builds DeviceHelper objects for a Dagger object graph. The constructor stores three javax.inject
 * providers. Each get() asks every provider for one value, in the order device config, Firebase
 * messaging, MQTT messaging, and passes them to newInstance, which runs the DeviceHelper
 * constructor. create is a static shorthand for the factory constructor. newInstance can be called
 * directly when all three dependencies are already in hand.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.deviceconfig.DeviceConfig;
import com.miroro.sumo.fcm.SumoFirebaseMessaging;
import com.miroro.sumo.mqtt.SumoMqttMessaging;

import dagger.internal.Provider;

public final class DeviceHelper_Factory implements Provider<DeviceHelper> {
  private final javax.inject.Provider<DeviceConfig> deviceConfigProvider;

  private final javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider;

  private final javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider;

  public DeviceHelper_Factory(javax.inject.Provider<DeviceConfig> deviceConfigProvider,
      javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider,
      javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider) {
    this.deviceConfigProvider = deviceConfigProvider;
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.sumoMqttMessagingProvider = sumoMqttMessagingProvider;
  }

  @Override
  public DeviceHelper get() {
    // Nothing is cached, so every call builds a new DeviceHelper. Whether the config and messaging
    // objects are shared between helpers depends on what the providers return.
    return newInstance(deviceConfigProvider.get(), firebaseMessagingProvider.get(), sumoMqttMessagingProvider.get());
  }

  public static DeviceHelper_Factory create(javax.inject.Provider<DeviceConfig> deviceConfigProvider,
      javax.inject.Provider<SumoFirebaseMessaging> firebaseMessagingProvider,
      javax.inject.Provider<SumoMqttMessaging> sumoMqttMessagingProvider) {
    return new DeviceHelper_Factory(deviceConfigProvider, firebaseMessagingProvider, sumoMqttMessagingProvider);
  }

  public static DeviceHelper newInstance(DeviceConfig deviceConfig,
      SumoFirebaseMessaging firebaseMessaging, SumoMqttMessaging sumoMqttMessaging) {
    return new DeviceHelper(deviceConfig, firebaseMessaging, sumoMqttMessaging);
  }
}
