/*
 * Firebase messaging service that, for every incoming message, builds a notification, posts it,
 * then broadcasts the same content inside the app.
 */
package com.miroro.platform.mobile.push.sumofcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

public class SumoReceiverFCM extends FirebaseMessagingService {

    /**
     * Both steps always run: the notification is posted first, then the in-app broadcast is sent.
     */
    private void handlePush(RemoteMessage message) {
        SumoNotificationBuilderFCM builder = new SumoNotificationBuilderFCM(message, getApplicationContext(), getApplication());
        builder.sendPush();
        builder.sendForegroundNotification();
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SumoLog.d("Received a broadcast");
        handlePush(remoteMessage);
    }
}
