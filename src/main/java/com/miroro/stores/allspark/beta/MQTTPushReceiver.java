/*
 * Turns an MQTT push broadcast into a SumoNotification, fills in a tap action and display
 * defaults, and hands it with the context to SumoReceiver.PushReceiptTask.
 */
package com.miroro.stores.allspark.beta;

import android.content.Context;
import android.content.Intent;

import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoComponentType;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationTappedIntent;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoReceiver;
import com.miroro.ssae.sms.sumo.sdk.reactnative.SumoModuleMQTTPushReceiver;

import org.jetbrains.annotations.NotNull;

public class MQTTPushReceiver extends SumoModuleMQTTPushReceiver {

    @Override
    public void onReceive(Context context, @NotNull Intent intent) {
        SumoNotification notification = SumoNotification.parseMQTTNotification(intent.getExtras());
        SumoNotificationProfiles.shared().applyProfileForNotification(notification);

        // Sets up the tapped intent
        Intent actionIntent = new Intent();
        // The tap intent targets this package's MainActivity explicitly and carries every original
        // extra plus a channel marker of "mqtt". SINGLE_TOP with CLEAR_TOP reuses a running
        // MainActivity and clears the activities above it.
        actionIntent.setClassName(context, context.getPackageName() + ".MainActivity");
        actionIntent.replaceExtras(intent.getExtras());
        actionIntent.putExtra("com.miroro.sumo.CHANNEL", "mqtt");
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notification.setNotificationTappedIntent(new SumoNotificationTappedIntent(actionIntent, SumoComponentType.Activity));

        // A null or blank title, such as "  ", is replaced by the app's label from the package
        // manager.
        if (notification.getTitle() == null || notification.getTitle().trim().length() == 0) {
            notification.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        }

        // Unlike the FCM receiver, both icons get defaults only when the parsed or profiled
        // notification lacks them.
        if (notification.getLargeIcon() == null) {
            notification.setLargeIcon("ic_notification_icon");
        }

        if (notification.getSmallIcon() == null) {
            notification.setSmallIcon("ic_notification_small");
        }

        new SumoReceiver.PushReceiptTask().execute(new BroadcastData(context, notification));
    }
}
