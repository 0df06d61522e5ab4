package com.miroro.sumo.fcm;

/**
 * Entry point the service component implements to fill the service's injected fields.
 */
public interface SumoFirebaseMessagingService_GeneratedInjector {
  void injectSumoFirebaseMessagingService(SumoFirebaseMessagingService sumoFirebaseMessagingService);
}
