/*
 * Turns a Firebase data message into an Android notification and a broadcast that stays inside
 * this app. The constructor reads string keys from the message's data map (identifier, deep-link,
 * title, body, image-url, and up to three action and text pairs) and configures one
 * NotificationCompat.Builder on the "sumo" channel. Each helper catches and logs its own
 * exceptions, so a missing or bad key skips only that feature and never stops the build. After
 * construction, the caller posts the notification with sendPush and relays the same content with
 * sendForegroundNotification. The message, context, builder and notification id are fields shared
 * by every step.
 */
package com.miroro.platform.mobile.push.sumofcm;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.R;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

/**
 * One instance handles one message, and the constructor configures the builder fully, so sendPush
 * can be called right after construction.
 */
public class SumoNotificationBuilderFCM {

    /**
     * Random id that sendPush passes to notify with the tag "SUMO", so each message usually gets
     * its own slot instead of replacing an earlier notification.
     */
    int notificationId;
    RemoteMessage sumoMessage;
    /**
     * Filled by the constructor and read by sendPush; the helpers get it as a parameter and do not
     * read the field.
     */
    NotificationCompat.Builder builder;
    Context mContext;
    Application application;

    public SumoNotificationBuilderFCM(RemoteMessage message, Context applicationContext, Application application) {
        sumoMessage = message;
        mContext = applicationContext;
        this.application = application;
        Random r = new Random();
        notificationId = r.nextInt();
        // nextInt draws from the whole int range, and a negative draw has its sign flipped, so -42
        // becomes 42.
        if (notificationId < 0) {
            notificationId *= -1;
        }
        // Notification channels exist only from Android 8.0 (API 26). This runs for every message,
        // and creating a channel whose id already exists keeps the settings that were registered
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "sumo";
            CharSequence name = "SUMO";
            String description = "sumo notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        // This channel id must match the one registered above; Android versions before 8.0 ignore
        // it.
        builder = new NotificationCompat.Builder(mContext, "sumo");

        // set launch Intent by identifier
        if (getIdentifier(message) != null) {
            // A missing key makes getIdentifier return null, which the else branch sends to the
            // default launch, and unknown values reach the default case. The openMessage and
            // markAsRead cases leave the content intent unset.
            switch (getIdentifier(message)) {
                case "launchUrl":
                    setSumoDeepLinkUrl(message, builder);
                    break;
                case "openMessage":
                    setSumoDeepLinkOpenMessage(message, builder);
                    break;
                case "launchView":
                    setSumoDeepLinkLaunchView(message, builder);
                    break;
                case "markAsRead":
                    setSumoDeepLinkMarkRead(message, builder);
                    break;
                // default launch
                default:
                    setDefaultLaunch(builder);
                    break;
            }
        } else {
            setDefaultLaunch(builder);
        }


        // set body text
        setSumoBody(message, builder);

        // set title text
        setSumoTitle(message, builder);

        // set image preview
        setSumoImagePreview(message, builder);

        // configure action one
        setSumoActionsOne(message, builder);

        // configure action two
        setSumoActionsTwo(message, builder);

        // configure action three
        setSumoActionsThree(message, builder);

        // A notification without a small icon is rejected when posted; auto-cancel removes the
        // notification from the shade once it is tapped.
        builder.setSmallIcon(R.drawable.notification_icon_background);
        builder.setAutoCancel(true);
    }

    /**
     * Blocking download and decode. It returns null when the URL is malformed, the connection or
     * read fails, or decodeStream cannot decode the bytes as an image. The connection is wrapped
     * by Firebase Performance Monitoring, so the request is recorded as a network trace.
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getIdentifier(RemoteMessage message) {
        String identifier = null;
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                // A missing key makes getString throw; the catch logs it and the method returns
                // null.
                if (jsonObject.getString("identifier") != null) {
                    identifier = jsonObject.getString("identifier");
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
        return identifier;
    }

    /**
     * Adds a button whose tap sends a broadcast carrying the action string from "action-one",
     * labelled with "action-one-text". Both keys must be present, or the thrown exception skips
     * the button.
     */
    private void setSumoActionsOne(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if ((jsonObject.getString("action-one") != null) && (jsonObject.getString("action-one-text") != null)) {
                    Intent intent = new Intent();
                    intent.setAction(jsonObject.getString("action-one"));
                    // All three action buttons use request code 12345, but their intents carry
                    // different action strings, so each maps to a separate PendingIntent.
                    // FLAG_UPDATE_CURRENT only updates an existing PendingIntent that has the same
                    // action.
                    int requestId = 12345;
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.notification_icon_background, jsonObject.getString("action-one-text"), pendingIntent);
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }

    /**
     * The constructor calls this after setSumoActionsTwo, so when all three pairs are present this
     * becomes the third button.
     */
    private void setSumoActionsThree(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if ((jsonObject.getString("action-three") != null) && (jsonObject.getString("action-three-text") != null)) {
                    Intent intent = new Intent();
                    intent.setAction(jsonObject.getString("action-three"));
                    int requestId = 12345;
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.notification_icon_background, jsonObject.getString("action-three-text"), pendingIntent);
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }

    /**
     * Same pattern as action one, using the "action-two" and "action-two-text" keys; it runs
     * second, so its button comes second.
     */
    private void setSumoActionsTwo(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if ((jsonObject.getString("action-two") != null) && (jsonObject.getString("action-two-text") != null)) {
                    Intent intent = new Intent();
                    intent.setAction(jsonObject.getString("action-two"));
                    int requestId = 12345;
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.notification_icon_background, jsonObject.getString("action-two-text"), pendingIntent);

                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }

    /**
     * Treats "deep-link" as a package name and opens that app's launch intent. Any exception, such
     * as a missing key, falls back to launching this application's own package and logs the error.
     */
    private void setSumoDeepLinkLaunchView(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                final PackageManager pm = mContext.getPackageManager();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                        new Intent(pm.getLaunchIntentForPackage(jsonObject.getString("deep-link"))), 0));
            } catch (Exception exception) {
                // use default if exception is thrown
                final PackageManager pm = mContext.getPackageManager();
                // Same fallback as setDefaultLaunch, repeated here so a failed lookup still gives
                // the tap a target.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                        new Intent(pm.getLaunchIntentForPackage(application.getPackageName())), 0));
                SumoLog.e(exception.toString());
            }
        } else {
            // use default
            final PackageManager pm = mContext.getPackageManager();
            notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                    new Intent(pm.getLaunchIntentForPackage(application.getPackageName())), 0));
        }
    }

    private void setSumoDeepLinkOpenMessage(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {

    }

    private void setSumoDeepLinkMarkRead(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {

    }

    private void setSumoDeepLinkUrl(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());

            try {
                String deeplink = jsonObject.getString("deep-link");
                if (!deeplink.startsWith("https://") && !deeplink.startsWith("http://")) {
                    deeplink = "https://" + deeplink;
                }
                Uri webpage = Uri.parse(deeplink);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                // If any step above throws, nothing has been set yet, so the catch below can set
                // the launch intent without conflict.
                notificationBuilder.setContentIntent(pendingIntent);
            } catch (Exception exception) {
                //default launch if an exception occurs
                final PackageManager pm = mContext.getPackageManager();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                        new Intent(pm.getLaunchIntentForPackage(application.getPackageName())), 0));
                SumoLog.e(exception.toString());
            }
        } else {
            //default launch
            final PackageManager pm = mContext.getPackageManager();
            notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                    new Intent(pm.getLaunchIntentForPackage(application.getPackageName())), 0));
        }
    }

    /**
     * When "image-url" is present, the image is downloaded twice on the calling thread: once for
     * the large icon and once for the expanded picture. A failed download passes null to both.
     */
    private void setSumoImagePreview(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if (jsonObject.getString("image-url") != null) {
                    notificationBuilder.setLargeIcon(getBitmapFromURL(jsonObject.getString("image-url")));
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    bigStyle.bigPicture(getBitmapFromURL(jsonObject.getString("image-url")));
                    // With the big large icon cleared, the expanded view shows only the big
                    // picture and no thumbnail; the cast to Bitmap picks the overload that takes a
                    // Bitmap.
                    bigStyle.bigLargeIcon((Bitmap) null);
                    notificationBuilder.setStyle(bigStyle);
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }

    /**
     * Each public getter returns the raw value, or null when the key is missing or the message is
     * null, because the catch swallows both the JSON error and the NullPointerException.
     */
    public String getActionOne(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-one");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getActionOneName(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-one-text");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getActionThree(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-three");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getActionThreeName(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-three-text");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getActionTwo(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-two");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getActionTwoName(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("action-two-text");
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * sendForegroundNotification uses this for the mBody extra; it returns null, not an empty
     * string, when "body" is absent.
     */
    public String getSumoBody(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("body");
        } catch (Exception exception) {
            return null;
        }
    }

    public String getSumoTitle(RemoteMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getData());
            return jsonObject.getString("title");
        } catch (Exception exception) {
            return null;
        }
    }

    public void sendForegroundNotification() {
        // The action is "sumo.push." plus the package name, and setPackage limits delivery to this
        // app, so only a receiver inside the app that listens for that action gets the broadcast.
        Intent i = new Intent("sumo.push." + application.getPackageName());
        i.setPackage(application.getPackageName());
        // Each extra is added only when its value exists, so receivers must handle a missing
        // mBody, mTitle or mData.
        if (getSumoBody(sumoMessage) != null) {
            i.putExtra("mBody",getSumoBody(sumoMessage));
        }

        if (getSumoTitle(sumoMessage) != null) {
            i.putExtra("mTitle",getSumoTitle(sumoMessage));
        }

        if (sumoMessage.getData() != null) {
            // mData holds the map's toString form, such as "{title=Hi, body=Yo}", not JSON.
            i.putExtra("mData",sumoMessage.getData().toString());
        }
        // This broadcast is sent whether or not sendPush posted a notification.
        application.sendBroadcast(i);
        SumoLog.d("Sent Broadcast");
    }


    public void sendPush() {
        // Built once and reused for every notify call below.
        Notification notification = builder.build();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // The notification is posted once for each process returned by getRunningAppProcesses
        // whose importance is not foreground. All posts use the same tag and id, so each one
        // replaces the last and only one notification shows. If every listed process is
        // foreground, nothing is posted.
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // post the notification for every running process that is not in the foreground
                NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(mContext);
                String notificationTag = "SUMO";
                mNotifyMgr.notify(notificationTag, notificationId, notification);
            }
        }

    }

    /**
     * A tap opens this application's launcher activity. The constructor uses this when there is no
     * identifier or the identifier is unknown; the deep-link handlers use their own copies as a
     * fallback.
     */
    public void setDefaultLaunch(NotificationCompat.Builder notificationBuilder) {
        final PackageManager pm = mContext.getPackageManager();
        notificationBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0,
                new Intent(pm.getLaunchIntentForPackage(application.getPackageName())), 0));
    }

    /**
     * If "body" is absent, the exception is logged and the notification has no content text.
     */
    public void setSumoBody(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if (jsonObject.getString("body") != null) {
                    notificationBuilder.setContentText((CharSequence)jsonObject.getString("body"));
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }

    /**
     * If "title" is absent, the exception is logged and the notification has no title.
     */
    public void setSumoTitle(RemoteMessage message, NotificationCompat.Builder notificationBuilder) {
        if ((message != null) && message.getData() != null) {
            JSONObject jsonObject = new JSONObject(message.getData());
            try {
                if (jsonObject.getString("title") != null) {
                    notificationBuilder.setContentTitle((CharSequence) jsonObject.getString("title"));
                }
            } catch (Exception exception) {
                SumoLog.e(exception.toString());
            }
        }
    }
}
