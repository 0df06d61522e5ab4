/*
 * Receives Azure foreground broadcasts and forwards each push's extras to a weakly held
 * SumoModuleForegroundPushReceiver. Nothing is forwarded once that target has been
 * garbage-collected. Apart from its log text and field names, it matches
 * SumoForegroundMessageReceiver.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class SumoForegroundMessageReceiverAzure extends BroadcastReceiver {
    private static final String TAG = "SumoForegroundMsgRecvrAzure";

    private Context ctx;
    private WeakReference<SumoModuleForegroundPushReceiver> forwardTo;

    public SumoForegroundMessageReceiverAzure(Context context, SumoModuleForegroundPushReceiver forwardTo) {
        this.ctx = context;
        this.forwardTo = new WeakReference<>(forwardTo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received an Azure foreground push");
        if (this.forwardTo.get() != null) {
            this.forwardTo.get().onForegroundNotification(intent.getExtras());
        }
    }
}
