package com.miroro.store.sumomqttclient;

import com.miroro.ssae.sms.sumo.azureserviceclient.android.AzureMQTTServiceClientCallback;

/**
 * Callback for SumoMQTTServiceClient requests; the same contract as the Azure client's callback.
 */
public interface SumoMQTTServiceClientCallback extends AzureMQTTServiceClientCallback {
import android.os.Bundle;

public interface SumoMQTTServiceClientCallback {
    /**
     * Receives the Bundle the service returned for a request.
     */
    public void onSuccess(Bundle response);
    /**
     * Called when sending a request to the service fails.
     */
    public void onFailure(Throwable error);
}
