package com.miroro.store.sumomqttclient;

import com.miroro.ssae.sms.sumo.azureserviceclient.android.AzureMQTTServiceClientCallback;

/**
 * Callback for SumoMQTTServiceClient requests; the same contract as the Azure client's callback.
 */
public interface SumoMQTTServiceClientCallback extends AzureMQTTServiceClientCallback {
}
