/*
 * An immutable value that links a topic to the subscriber that handles its messages and to its QOS
 * level.
 */
package com.miroro.corelib.mqtt;

import com.miroro.corelib.server.MQTTSubscriber;

/** A topic, the subscriber its messages go to, and the QOS it is subscribed with. */
public class Subscription {
    private final String topic;
    private final MQTTSubscriber mqttSubscriber;
    /**
     * Kept as a short, as it was passed in.
     */
    private final short qos;

    public Subscription(String topic, MQTTSubscriber mqttSubscriber, short qos) {
        this.topic = topic;
        this.mqttSubscriber = mqttSubscriber;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public MQTTSubscriber getMqttSubscriber() {
        return mqttSubscriber;
    }

    public short getQos() {
        return qos;
    }
}
