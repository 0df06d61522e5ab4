/*
 * Handles an Azure push broadcast by parsing its extras into a SumoNotificationAzure, applying the
 * shared notification profile and attaching a tap intent that opens the app's MainActivity. A
 * blank title is replaced by the app label and a missing large icon by "icon". The finished
 * notification is then handed, with the context, to a PushReceiptTask.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miroro.platform.mobile.push.sumosdk.notification.SumoComponentType;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationAzure;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationTappedIntent;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoReceiverAzure;

public class SumoModuleAzurePushReceiver extends SumoReceiverAzure {
    private static final String TAG = "SumoPluginAzureushRecv";

    public SumoModuleAzurePushReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SumoNotificationAzure notification = SumoNotificationAzure.parseMQTTNotification(intent.getExtras());
        Log.d(TAG, "The Azure Receiver has gotten the notification");
        SumoNotificationProfiles.shared().applyProfileForNotification(notification);

        Intent tapIntent = new Intent();
        // The tap intent copies every original extra and adds the channel "azure".
        // SumoMessageAdapter.toMap(Bundle) reads that channel to choose its flat-bundle path.
        tapIntent.setClassName(context, context.getPackageName() + ".MainActivity");
        tapIntent.replaceExtras(intent.getExtras());
        tapIntent.putExtra("com.miroro.sumo.CHANNEL","azure");

        notification.setNotificationTappedIntent(new SumoNotificationTappedIntent(tapIntent, SumoComponentType.Activity));
        // This check runs after the profile is applied, so a title the profile set is kept. Only a
        // null or whitespace-only title gets the app label.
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
