/*
 * Receives push broadcasts and sends each SumoNotification one of two ways. handlePush makes the
 * choice: when content-available is 1 or the app is in the foreground, the notification's bundle
 * goes out as the SDK's background-push broadcast. Otherwise SumoNotificationBuilderGCM shows a
 * tray entry and also broadcasts to the app. PushReceiptTask runs handlePush on a background
 * thread.
 */
package com.miroro.platform.mobile.push.sumogcm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoActivityMonitor;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;
import com.miroro.store.sumomqtt.SumoMQTT;

import java.util.Set;

public class SumoReceiverGCM
extends WakefulBroadcastReceiver
{

	/**
	 * Logs every extra in the intent. getStringExtra returns null for values that are not strings,
	 * so such extras are logged as null.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		SumoLog.d("Received a broadcast");
		Set<String> keys = intent.getExtras().keySet();
		for (String key : keys) {
			SumoLog.d("key: " + key + " value: "
					+ intent.getStringExtra(key));
		}
	}

	protected void handleDataInBackground(
			Context context, SumoNotification notif) {
		// The action comes from the SumoMQTT broadcast-action enum. replaceExtras swaps in the
		// notification's whole bundle, so receivers get exactly the push payload.
		Intent bgPushIntent = new Intent(
				SumoMQTT.BroadcastActions.BackgroundPush.getVal());
		bgPushIntent.replaceExtras(notif.getBundle());
		SumoLog.d("sending background push broadcast <"
				+ bgPushIntent.getAction() + "> categories "
				+ bgPushIntent.getCategories());
		context.sendBroadcast(bgPushIntent);
	}

	protected void handlePush(Context context, SumoNotification notif) {
		if (notif.getContentAvailable() == 1) {
			SumoLog.d("content available flag set to 1; handling push in background");
			handleDataInBackground(context, notif);
		} else {
			// In the foreground the push data is broadcast to the app;
			// in the background a notification is shown in the tray.
			SumoLog.d("In foreground? "
					+ SumoActivityMonitor.isInForeground());

			if (SumoActivityMonitor.isInForeground()) {
				SumoLog.d("App is in foreground, handling push in background");
				handleDataInBackground(context, notif);
			} else {
				SumoLog.d("Showing notification in tray since app is in background");
				// Posting to the tray comes before the app broadcast. If building or posting
				// throws, the broadcast is skipped and only the exception message is logged.
				try{
					SumoNotificationBuilderGCM builder = new SumoNotificationBuilderGCM(context,notif);
					builder.sendPush();
					builder.sendForegroundNotification(notif);
				}
				catch(Exception e){
					Log.e("GCM SUMO Error",e.getMessage());
				}

			}

		}
	}

	/**
	 * As an inner class it needs a receiver instance to call handlePush. It handles only the first
	 * BroadcastData passed in.
	 */
	public class PushReceiptTask
	extends AsyncTask<BroadcastData, Void, Void>
	{
		@Override
		public Void doInBackground(BroadcastData... params) {
			handlePush(params[0].getContext(),
					params[0].getNotification());
			return null;
		}
	}

}
