/*
 * Handles MQTT push broadcasts by parsing the extras into a SumoNotification and applying the
 * shared profile. It fills a blank title with the app label and a missing large icon with "icon",
 * then passes the notification and context to a PushReceiptTask. The tap intent reopens
 * MainActivity with the original extras and the channel "mqtt".
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.content.Context;
import android.content.Intent;

import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoComponentType;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationTappedIntent;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoReceiver;

public class SumoModuleMQTTPushReceiver extends SumoReceiver {
    private static final String TAG = "SumoPluginMQTTPushRecv";

    @Override
    public void onReceive(Context context, Intent intent) {
        SumoNotification notification = SumoNotification.parseMQTTNotification(intent.getExtras());
        SumoNotificationProfiles.shared().applyProfileForNotification(notification);

        Intent tapIntent = new Intent();
        tapIntent.setClassName(context, context.getPackageName() + ".MainActivity");
        tapIntent.replaceExtras(intent.getExtras());
        tapIntent.putExtra("com.miroro.sumo.CHANNEL", "mqtt");
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of stacking a
        // new one. The tap then arrives through onNewIntent, which SumoLifecycleEventListener
        // forwards to the module.
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notification.setNotificationTappedIntent(new SumoNotificationTappedIntent(tapIntent, SumoComponentType.Activity));
        // The title fallback follows the profile step, so only a title that is still null or blank
        // after it is replaced.
        if (notification.getTitle() != null && notification.getTitle().trim().length() != 0) {
        } else {
            notification.setTitle((context.getApplicationInfo().loadLabel(context.getPackageManager())).toString());
        }

        if (notification.getLargeIcon() == null) {
            notification.setLargeIcon("icon");
        }

        new PushReceiptTask().execute(new BroadcastData(context, notification));

    }
}
