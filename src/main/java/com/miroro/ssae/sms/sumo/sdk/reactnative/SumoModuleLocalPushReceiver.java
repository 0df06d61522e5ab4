/*
 * Shows locally scheduled notifications. The extras are parsed with the MQTT parser, the shared
 * profile is applied, and a blank title or missing large icon gets the app label or "icon". The
 * tap intent targets MainActivity with the original extras and the channel "local".
 * LocalNotificationTask then displays the notification on a background thread instead of going
 * through PushReceiptTask.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoComponentType;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationBuilder;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationTappedIntent;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoReceiver;

public class SumoModuleLocalPushReceiver extends SumoReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        SumoNotification notification = SumoNotification.parseMQTTNotification(intent.getExtras());
        SumoNotificationProfiles.shared().applyProfileForNotification(notification);

        if ((notification.getTitle() == null) || (notification.getTitle().trim().length() == 0)) {
            notification.setTitle((context.getApplicationInfo().loadLabel(context.getPackageManager())).toString());
        }

        if(notification.getLargeIcon() == null) {
            notification.setLargeIcon("icon");
        }

		Intent tapIntent = new Intent();
		tapIntent.setClassName(context, context.getPackageName() + ".MainActivity");
		tapIntent.replaceExtras(intent.getExtras());
		// The channel "local" sends the tapped intent through SumoMessageAdapter's JSON path, the
		// same path used for "mqtt".
		tapIntent.putExtra("com.miroro.sumo.CHANNEL","local");

		notification.setNotificationTappedIntent(new SumoNotificationTappedIntent(tapIntent, SumoComponentType.Activity));

		new LocalNotificationTask().execute(new BroadcastData(context, notification));
	}

    private class LocalNotificationTask extends AsyncTask<BroadcastData, Void, Void> {

		@Override
		protected Void doInBackground(BroadcastData... params) {
			// Only the first BroadcastData is shown, and execute is always called here with
			// exactly one.
			SumoNotificationBuilder.showNotification(params[0].getContext(), params[0].getNotification());
			return null;
		}
    }

}
