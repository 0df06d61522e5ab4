package com.miroro.platform.mobile.push.sumosdk.notification;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores notification profile info.
 *
 * Accepts a JSON object with profile info and provides a way to retrieve the
 * profiles and apply them to notifications.
 */
public class SumoNotificationProfiles {
  /**
   * This is a lazily created singleton without synchronization, so concurrent first calls to
   * shared() can create separate instances.
   */
  private static SumoNotificationProfiles inst;

  private HashMap<String, SumoNotificationProfile> profiles;

  private static final String TAG = "SumoNotificatioProfiles";

  private static final String DEF = "default";

  private SumoNotificationProfiles() {

  }

  public static SumoNotificationProfiles shared() {
    if (null == inst) {
      inst = new SumoNotificationProfiles();
    }
    return inst;
  }

  /**
   * Set the JSONObject that contains all the profiles.
   * {
   *    "default":
   *    {
   *      "smallIcon": "icon_name"
   *    },
   *    "profileA":
   *    {
   *      "vibration":"2000,2000"
   *    }
   * }
   */
  public void setProfiles(@NonNull JSONObject jsonObject) {
    // Each call replaces all stored profiles. An empty or null JSON object leaves an empty map,
    // and hasProfile then works without a null map.
    this.profiles = new HashMap<>();

    if (jsonObject != null) {
      // one of the profiles pushed from the server may contain a profile for default.
      // Therefore, we first get the default values from remote, then
      // create new objects parsing out the rest of the values.
      // If no default values are present, the first profile parsed is used as the default.
      SumoNotificationProfile defaultProfile = null;

      if (jsonObject.has(DEF)) {
        try {
          // The "default" entry is parsed without fallbacks; its own missing fields stay null.
          defaultProfile = new SumoNotificationProfile(jsonObject.getJSONObject(DEF));
        } catch (JSONException ex) {
          Log.e(TAG, "Error getting json object for key " + DEF, ex);
        }
      }

      // now parse out all other objects.
      // use the default profile for values unset.
      for (Iterator<String> iterator = jsonObject.keys();
           iterator.hasNext(); ) {
        String key = iterator.next();

        // When there is no "default" key, or it failed to parse, the first key the iterator
        // returns becomes the fallback and is not stored as a profile itself. JSONObject key order
        // decides which one that is.
        if (defaultProfile == null) {
          try {
            defaultProfile = new SumoNotificationProfile(jsonObject.getJSONObject(key));
          } catch (JSONException ex) {
            Log.e(TAG, "Error getting json object for key " + key, ex);
          }
        } else if (key != DEF) {
          // we want to set a value here even if the key is default, as it could be different than
          // the already set default profile.
          try {
            this.profiles.put(key, new SumoNotificationProfile(jsonObject.getJSONObject(key), defaultProfile));
          } catch (JSONException ex) {
            Log.e(TAG, "Error getting json object for key " + key, ex);
          }
        }
      }
    }
  }

  /**
   * Returns true if there is a profile matching the profileName
   */
  public boolean hasProfile(String profileName) {
    // This throws NullPointerException if setProfiles has not been called yet or destroy() has
    // run, because the map is still null.
    return profiles.containsKey(profileName);
  }

  /**
   * This method takes a name of the profile and returns the matching profile
   */
  public SumoNotificationProfile getProfile(String profileName) {
    return profiles.get(profileName);
  }


  /**
   * Fetches the profile info from custom data in the notification and sets the matching
   * notification channel id on it if that channel exists, or the default channel id otherwise
   */
  public SumoNotification applyProfileForNotification(Context context, SumoNotification customData) {
    String profileName = null;
    try {
      if (customData.getCustomData() == null) {
        throw new JSONException("custom data is null");
      }
      JSONObject jsonObject = new JSONObject(customData.getCustomData());
      // Channels exist only from Android O on. On older versions the notification's profile name
      // is left unchanged.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A missing "profile" key resolves to the "default" channel id. A non-JSON custom data
        // string, including null, is logged and the notification is returned untouched.
        profileName = jsonObject.optString("profile", DEF);
        String channel;
        channel = SumoNotificationChannel.optGetChannelById(context, profileName);

        // set the id on the notification - we'll use it
        // to set it on the channel when it's about to be displayed.
        customData.setNotificationProfileName(channel);
      }
    } catch (JSONException ex) {
      Log.e(TAG, "error parsing custom data as json" + customData.getCustomData(), ex);
    }
    return customData;
  }
  /**
   * Fetches the profile info from custom data in the notification and applies it to the notification
   */
  public SumoNotification applyProfileForNotification(SumoNotification customData) {
    if (customData == null) {
      customData = new SumoNotification();
    }
    SumoNotification notification = customData;
    // if we have profiles, try to parse out what profile we need to use to set the data
    // in notification.
    String profileName = null;

    if (profiles != null && profiles.keySet() != null && profiles.keySet().size() > 0) {
      // fetch profile key from custom data
      if (notification.getCustomData() != null && notification.getCustomData().length() > 0) {
        try {
          JSONObject jsonObject = new JSONObject(notification.getCustomData());
          // Custom data that is missing, empty or not JSON falls back to the "default" profile.
          profileName = jsonObject.optString("profile", DEF);
        } catch (JSONException ex) {
          Log.e(TAG, "error parsing custom data as json" + notification.getCustomData(), ex);
          profileName = DEF;
        }
      } else {
        // no custom data; use the default profile
        profileName = DEF;
      }


      SumoNotificationProfile notificationProfile = null;

      // a profile was specified; check if we can get it from our stored values
      if (hasProfile(profileName)) {
        notificationProfile = getProfile(profileName);
        notification.setNotificationProfileName(profileName);
      } else if (!profileName.equals(DEF)) {
        // a profile was pushed, but it wasn't found in our stored profiles. show a warning & use
        // the default profile
        Log.i(TAG, "Notification profile [" + profileName + "] not present; attempting to use default.");
        // This can still be null when no "default" entry was stored. In that case the warning
        // below is logged and no fields are filled.
        notificationProfile = getProfile(DEF);
        notification.setNotificationProfileName(DEF);
      }

      // now determine if we have values to populate
      if (notificationProfile != null) {
        // have profile values to use; for any null values, we'll populate
        // from our profile values.
        notificationProfile.setMissingFieldsInNotification(notification);
      } else {
        // profile not in stored profiles
        Log.w(TAG, "Could not apply notification profile [" + profileName + "] as it is not in the list of profiles");
      }
    } else {
      // no profiles
      String notificationProfileName = notification.getNotificationProfileName();
      // The profile name is set only when it is empty or already "default". Any other preset name
      // is kept even though no profiles exist.
      if (TextUtils.isEmpty(notificationProfileName) || (notificationProfileName != null && notificationProfileName.equals(DEF))) {
        notification.setNotificationProfileName(DEF);
      }
      Log.w(TAG, "Attempting to apply profile to notification, but no profiles have been set.");
    }

    return notification;
  }

  public HashMap<String, SumoNotificationProfile> getProfiles() {
    return profiles;
  }

  public void destroy() {
    if (this.profiles != null) {
      this.profiles.clear();
    }
    // Clearing inst makes the next shared() call build a fresh instance whose map is null until
    // setProfiles is called.
    inst = null;
  }
}
