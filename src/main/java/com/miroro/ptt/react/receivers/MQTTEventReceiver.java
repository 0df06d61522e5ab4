/*
 * Reports the MQTT connection status to the React app as an "isPTTAvailable" event carrying one
 * boolean. registerReceiver listens for MQTT_CONNECTION_STATUS on the supplied
 * LocalBroadcastManager, and unregisterReceiver stops it. onReceive copies the status extra into
 * the "available" field.
 */
package com.miroro.ptt.react.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.miroro.ptt.react.PttModule;

public class MQTTEventReceiver extends BroadcastReceiver {

    private static final String TAG = "MQTTEventReceiver";
    private static final String isPTTAvailable = "isPTTAvailable";
    private static final String FIELD_AVAILABLE = "available";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;


    public MQTTEventReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.mqttservice.MQTT_CONNECTION_STATUS");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // Broadcasts are dropped when the module is null, and so are any intents with another
        // action.
        if ("com.miroro.mqttservice.MQTT_CONNECTION_STATUS".equals(action)
                && null != pttModule) {
            // A broadcast without MQTT_STATUS_EXTRA reports false, so the app treats a missing
            // status as unavailable.
            boolean status = intent.getBooleanExtra("MQTT_STATUS_EXTRA", false);

            WritableMap readableMap = Arguments.createMap();
            readableMap.putBoolean(FIELD_AVAILABLE, status);
            Log.i(TAG, "Mqtt Connect Status " + status);
            // An event is sent for every matching broadcast, including repeats of the same status.
            pttModule.sendEventToApp(isPTTAvailable, readableMap);
        }
    }
}
