/*
 * Handles an incoming Firebase message by parsing it into a SumoNotification, applying the shared
 * notification profile, attaching the tapped intent and then passing it to handlePush.
 */
package com.miroro.stores.allspark.beta;

import android.app.Notification;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.miroro.platform.mobile.push.sumofcm.SumoNotificationFCM;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.ssae.sms.sumo.sdk.reactnative.SumoModuleFCMPushReceiver;

public class FCMPushReceiver extends SumoModuleFCMPushReceiver {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Context context = getApplicationContext();
        SumoNotification notification = SumoNotificationFCM.parseFCMNotification(message);
        SumoNotificationProfiles.shared().applyProfileForNotification(context, notification);
        setTappedIntent(notification, context);
        // These run after the profile, so the large icon and maximum priority always override it,
        // while a small icon that is already set is kept.
        notification.setLargeIcon("ic_notification_icon");
        notification.setPriority(Notification.PRIORITY_MAX);

        if (notification.getSmallIcon() == null) {
            notification.setSmallIcon("ic_notification_small");
        }

        handlePush(notification);
    }
}
