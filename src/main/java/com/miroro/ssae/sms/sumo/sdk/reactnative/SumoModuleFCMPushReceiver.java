/*
 * Logs each incoming Firebase message, then leaves all handling to FCMSumoService through the
 * super call.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import com.google.firebase.messaging.RemoteMessage;
import com.miroro.platform.mobile.push.sumofcm.FCMSumoService;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

public class SumoModuleFCMPushReceiver extends FCMSumoService {
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        SumoLog.d("Received a broadcast");
        super.onMessageReceived(message);
    }
}
