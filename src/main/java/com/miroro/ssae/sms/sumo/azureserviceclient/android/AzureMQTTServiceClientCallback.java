/*
 * Receives the reply Bundle on success, or the error on failure.
 */
package com.miroro.ssae.sms.sumo.azureserviceclient.android;

import android.os.Bundle;

public interface AzureMQTTServiceClientCallback {
    public void onSuccess(Bundle response);
    public void onFailure(Throwable error);
}
