/*
 * Callback contract that acts on a raw MQTT message payload.
 */
package com.miroro.corelib.server;

public interface MQTTSubscriber {
    void performAction(byte[] payload);
}
