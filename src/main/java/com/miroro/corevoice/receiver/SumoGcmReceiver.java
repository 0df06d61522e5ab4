/*
 * Starts the MQTT connection from a push message. onReceive passes the extras and the application
 * context to parseGCMNotification. That method goes ahead only when the "category" extra contains
 * "pushtotalk" and InitUseCase does not report PTT as destroyed. It then makes sure the shared
 * SubscribeReceiver is registered, sets up logging from the MqttServiceManager profile and calls
 * connectionInit, in that order, so the receiver is listening before the connection starts.
 */
package com.miroro.corevoice.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.mqttmanager.MqttServiceManager;
import com.miroro.corevoice.timber.TimberLog;
import com.miroro.platform.mobile.push.sumogcm.SumoReceiverGCM;

/**
 * Receives GCM push notifications and starts the mqtt connection when a
 * PTT event arrives
 */
public class SumoGcmReceiver extends SumoReceiverGCM {

    private static final String PTTSUMOFILTER = "pushtotalk";
    private static final String SUMOKEY = "category";
    private static final String TAG = "SumoGcmReceiver";
    /**
     * Static, so one SubscribeReceiver is kept across every instance of this class and reused.
     */
    private static SubscribeReceiver subscribeReceiver;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "GCM Sumo notification received ...");
        Bundle payload = intent.getExtras();
        // The application context goes to the singletons and the static receiver, which outlive
        // this callback.
        parseGCMNotification(context.getApplicationContext(), payload);
    }

    private void parseGCMNotification(Context context, Bundle payload) {
        // validating if its PTT event or generic event
        if (validPTTNotificationObject(payload) && !didUserLogOut(context)) {
            Log.i(TAG, "Received PTT Event");
            // getting MQTTservice instance, with context
            MqttServiceManager mqttServiceManager = MqttServiceManager.getInstance(context);
            createSubscribeReceiver(context);
            TimberLog.initTimber(mqttServiceManager.coreVoiceSDKProfile);
            mqttServiceManager.connectionInit();
        }
    }

    private void createSubscribeReceiver(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (null == subscribeReceiver) {
            subscribeReceiver = new SubscribeReceiver(localBroadcastManager);
        }
        // Unregistering first prevents duplicate registrations when several PTT pushes arrive,
        // since the receiver is shared across instances of this class.
        subscribeReceiver.unregisterSubscribeReceiver();
        subscribeReceiver.registerSubscribeReceiver();
    }

    private boolean validPTTNotificationObject(Bundle payload) {
        if (payload != null && payload.containsKey(SUMOKEY)) {
            String category = payload.getString(SUMOKEY);
            // Case-sensitive substring test: "pushtotalk_call" passes, "PushToTalk" does not.
            if (category.indexOf(PTTSUMOFILTER) != -1) {
                return true;
            }

        }
        return false;
    }

    private boolean didUserLogOut(Context context) {
        // True stops the push from starting the connection.
        return InitUseCase.getPTTDestroyedInfo(context);
    }
}
