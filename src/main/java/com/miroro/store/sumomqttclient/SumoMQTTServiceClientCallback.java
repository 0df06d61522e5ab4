package com.miroro.store.sumomqttclient;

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
