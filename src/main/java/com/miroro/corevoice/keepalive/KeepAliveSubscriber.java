/*
 * Logs each MQTT keepalive payload, decoded as text in the platform default charset.
 */
package com.miroro.corevoice.keepalive;

import com.miroro.corelib.server.MQTTSubscriber;

import timber.log.Timber;

public class KeepAliveSubscriber implements MQTTSubscriber {
    @Override
    public void performAction(byte[] data) {
        Timber.d("keepalive received data "+new String(data));
    }
}
