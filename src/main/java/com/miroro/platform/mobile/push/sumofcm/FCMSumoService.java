package com.miroro.platform.mobile.push.sumofcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miroro.platform.mobile.push.sumosdk.notification.BroadcastData;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoComponentType;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationTappedIntent;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoReceiver;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.List;

/**
 * The FCMSumoService class processes Google FCM notifications through the Sumo SDK.
 */
public class FCMSumoService extends FirebaseMessagingService {

  /**
   * Receives notifications that come from Google's FCM service.
   *
   * @param remoteMessage the notification data.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    SumoLog.d("Received a broadcast");
    Context context = getApplicationContext();

    // Get the push message
    SumoNotification notification = SumoNotificationFCM.parseFCMNotification(remoteMessage);

    // The profile is applied before the tapped intent is attached and before delivery.
    SumoNotificationProfiles.shared().applyProfileForNotification(this, notification);

    // Attach the push message in a designated intent and set it as the one to perform once tapped.
    setTappedIntent(notification, context);

    // Deliver the push message to the user
    handlePush(notification);
  }

  protected void handlePush(SumoNotification notification) {
    Context context = getApplicationContext();

    // Asynchronously handle the notification
    SumoReceiver sumoReceiver = new SumoReceiver();
    // An inner task needs an outer SumoReceiver instance; delivery then runs asynchronously off
    // this callback.
    SumoReceiver.PushReceiptTask pushReceiptTask = sumoReceiver.new PushReceiptTask();
    pushReceiptTask.execute(new
        BroadcastData(context, notification));
  }

  /**
   * Creates an intent which launches the launcher activity for the Android application. The
   * message body is then attached to the message and now known as the 'Tapped Intent' of the
   * SumoNotification object.
   *
   * @param notification SumoNotification whose payload we want to attach to the tapped intent.
   */
  protected void setTappedIntent(SumoNotification notification, Context context) {
    Intent launchIntent = new Intent();
    launchIntent.setClassName(context, getLauncherActivity(context));
    // Attach the payload
    launchIntent.replaceExtras(((SumoNotificationFCM) notification).getBundle());
    launchIntent.putExtra("com.miroro.sumo.CHANNEL", "fcm");

    // CLEAR_TOP with SINGLE_TOP reuses an existing launcher activity instance rather than stacking
    // a new one.
    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    notification.setNotificationTappedIntent(
        new SumoNotificationTappedIntent(launchIntent, SumoComponentType.Activity));
  }

  /**
   * Returns the fully qualified name for the launcher Activity
   *
   * @return The fully qualified name for the launcher Activity
   */
  private String getLauncherActivity(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
    // Takes the first match only. An empty or null list gives an empty class name.
    return list != null && !list.isEmpty() ? list.get(0).activityInfo.name : "";
  }
}
