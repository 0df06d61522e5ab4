/*
 * Builds a displayable notification from a GCM broadcast by parsing the extras, applying the
 * shared profile and setting a tap intent for the app's MainActivity. The tap intent carries all
 * original extras plus the channel "gcm". A null or blank title falls back to the app label and a
 * missing large icon to "icon" before the notification and context go to a PushReceiptTask.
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

public class SumoModuleGCMPushReceiver extends SumoReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SumoNotification notification = SumoNotification.parseGCMNotification(intent.getExtras());
        SumoNotificationProfiles.shared().applyProfileForNotification(notification);

        Intent tapIntent = new Intent();

        tapIntent.setClassName(context, context.getPackageName() + ".MainActivity");
        tapIntent.replaceExtras(intent.getExtras());
        // With the channel "gcm", SumoMessageAdapter.toMap(Bundle) reads the tapped intent's
        // extras as flat fields rather than as a JSON notification string.
        tapIntent.putExtra("com.miroro.sumo.CHANNEL","gcm");

        notification.setNotificationTappedIntent(new SumoNotificationTappedIntent(tapIntent, SumoComponentType.Activity));
		if ((notification.getTitle() == null) || (notification.getTitle().trim().length() == 0)) {
			notification.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		}

		if(notification.getLargeIcon() == null) {
			notification.setLargeIcon("icon");
		}

		new PushReceiptTask().execute(new BroadcastData(context, notification));
    }

}
