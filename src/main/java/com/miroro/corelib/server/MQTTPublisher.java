/*
 * Contract for sending a raw byte payload to a named MQTT topic.
 */
package com.miroro.corelib.server;

public interface MQTTPublisher {
    void publishMessage(byte[] messages, String topic);
}
