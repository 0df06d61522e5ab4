package com.miroro.platform.mobile.push.sumofcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotification;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An FCM specific SumoNotification. A SumoNotification object represents a unique push
 * notification.
 */
public class SumoNotificationFCM extends SumoNotification {

  private static SumoNotificationFCM latestNotification = null;
  private RemoteMessage remoteMessage;

  /**
   * Parses the payload received from FCM, populates a SumoNotification object and returns the
   * SumoNotification object.
   *
   * @param remoteMessage the message that is received from FCM.
   * @return The populated SumoNotification.
   */
  public static SumoNotification parseFCMNotification(RemoteMessage remoteMessage) {
    // Preset so a JSON failure still returns a notification, though an empty one.
    latestNotification = new SumoNotificationFCM();
    try {
      JSONObject payload = new JSONObject(remoteMessage.getData());
      Log.d(SumoNotificationFCM.class.getSimpleName(), "push payload: " + payload);
      latestNotification = parseNotification(payload);
    } catch (JSONException e) {
      SumoLog.e("Error parsing notification: ", e);
    }

    latestNotification.remoteMessage = remoteMessage;
    return latestNotification;
  }

  /**
   * Populates a SumoNotificationFCM object and returns the SumoNotificationFCM object.
   *
   * @param payload JSONObject built from the received message data.
   * @return The populated SumoNotificationFCM.
   */
  public static SumoNotificationFCM parseNotification(JSONObject payload) throws JSONException {

    SumoNotificationFCM notification = new SumoNotificationFCM();

    // Falls back to "Sumo" when there is no title.
    notification.setTitle(payload.optString("title", "Sumo"));

    setMessageFromPayload(payload, notification);

    notification.setNotificationProfileName(getNotificationProfileName(payload));

    JSONObject customDataJson = getCustomDataAsJson(payload);
    notification.setCustomData(customDataJson.toString());

    if (!payload.isNull("actions")) {
      notification.setActions(payload.optJSONObject("actions"));
    }

    fieldsFromJSON(notification, payload);

    return notification;
  }

  private static void setMessageFromPayload(JSONObject payload, SumoNotificationFCM notification) {
    String type = "FCM";
    // "body" wins over "text"; the type label only reflects which key was used.
    notification.setMessage(payload.optString("body", null));

    if(notification.getMessage() == null) {
      notification.setMessage(payload.optString("text", null));
      type = "GCM";
    }

    Log.d(SumoNotificationFCM.class.getSimpleName(), "push type: " + type);
  }

  private static String getNotificationProfileName(JSONObject payload){
    String profileName = payload.optString("profile", "default");
    // Both a missing profile and an empty one become "default".
    return (TextUtils.isEmpty(profileName)) ? "default" : profileName;
  }

  /**
   * Get the custom data section for an FCM push notification.
   *
   * @param payload Originating payload data.
   * @return a JSONObject containing the custom data section extracted from the FCM message.
   */
  private static JSONObject getCustomDataAsJson(JSONObject payload){
    JSONObject customDataJson = new JSONObject();
    Iterator<String> iterator = payload.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // Keys used for the message, title or routing are left out of custom data; "profile" is kept
      // in its normalised form.
      if(!(key.equals("text") || key.equals("body") || key.equals("title") ||
          key.equals("from") || key.equals("collapse_key"))) {
        try {
          if(key.equals("profile")) {
            customDataJson.put(key, getNotificationProfileName(payload));
          }else {
            // optString stringifies nested values, so the custom data holds only strings.
            customDataJson.put(key, payload.optString(key));
          }
        } catch (JSONException e) {
          SumoLog.e("Error parsing FCM notification: ", e);
        }
      }
    }

    Log.d(SumoNotificationFCM.class.getSimpleName(), "Custom Data:  " +
        customDataJson.toString());

    return customDataJson;
  }

  @Override
  public Bundle getBundle() {
    // Without a RemoteMessage only customData is put in the bundle; getExtras returning null would
    // throw at the put.
    Bundle extras = new Bundle();
    if (remoteMessage != null) {
      Intent intent = remoteMessage.toIntent();
      extras = intent.getExtras();
    }
    extras.putString("customData", getCustomData());

    return extras;
  }

}
