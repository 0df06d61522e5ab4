/*
 * Follows connectivity broadcasts and restarts MQTT when the network comes back after being
 * reported lost, telling app listeners about each change through CoreVoiceEventBroadcaster.
 */
package com.miroro.corevoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.mqttmanager.MqttServiceManager;

import timber.log.Timber;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Null until the first state is recorded, so the first CONNECTED broadcast only stores true.
     * Null followed by connected does nothing, while false followed by connected broadcasts true
     * and calls connectionInit.
     */
    protected Boolean connected = null;
    private CoreVoiceEventBroadcaster coreVoiceEventBroadcaster;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        if(coreVoiceEventBroadcaster == null) {
            coreVoiceEventBroadcaster = CoreVoiceEventBroadcaster.getInstance(context);
        }
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            if (connected != null && !connected) {
                Timber.i("Network is available, connecting to mqtt");
                coreVoiceEventBroadcaster.broadcastNetworkStatusEvent(true);
                MqttServiceManager.getInstance(context.getApplicationContext()).connectionInit();
            }
            connected = true;
        } else if (intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            coreVoiceEventBroadcaster.broadcastNetworkStatusEvent(false);
            Timber.i("Network not available");
            connected = false;
        }
    }
}
