/*
 * Receives foreground-push broadcasts and hands their intent extras to a
 * SumoModuleForegroundPushReceiver. The target is held through a WeakReference, so the registered
 * receiver does not keep it reachable. Once the target has been collected, incoming pushes are
 * only logged.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class SumoForegroundMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "SumoForegroundMsgRecvr";

    private Context context;
    private WeakReference<SumoModuleForegroundPushReceiver> forwardTo;

    public SumoForegroundMessageReceiver(Context ctx, SumoModuleForegroundPushReceiver forwardTo) {
        this.context = ctx;
        this.forwardTo = new WeakReference<>(forwardTo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Got foreground push");
        if (this.forwardTo.get() != null) {
            this.forwardTo.get().onForegroundNotification(intent.getExtras());
        }
    }
}
