package com.miroro.platform.mobile.push.sumosdk.notification;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONObject;

public class SumoNotificationProfile {
  private static final String TAG = "SumoNotificationProfile";

  private static final String FIELD_SMALL_ICON  = "smallIcon";
  private static final String FIELD_LARGE_ICON  = "largeIcon";
  private static final String FIELD_PRIORITY    = "priority";
  private static final String FIELD_VIBRATION   = "vibration";
  private static final String FIELD_LED_COLOR   = "ledColor";
  private static final String FIELD_ACTIONS     = "actions";
  private static final String FIELD_SOUND       = "sound";

  private String smallIcon;
  private String largeIcon;
  private String vibration;
  private String priority;
  private String ledColor;
  private JSONObject actions;
  private String sound;

  public SumoNotificationProfile(@NonNull JSONObject jsonObject) {
    // A null JSON object leaves every field null, despite the @NonNull annotation.
    if (jsonObject != null) {

      // set values for instance fields based on info in json
      this.smallIcon = jsonObject.optString(FIELD_SMALL_ICON, null);
      this.largeIcon = jsonObject.optString(FIELD_LARGE_ICON, null);
      this.priority = jsonObject.optString(FIELD_PRIORITY, null);
      this.vibration = jsonObject.optString(FIELD_VIBRATION, null);
      this.ledColor = jsonObject.optString(FIELD_LED_COLOR, null);
      this.actions = jsonObject.optJSONObject(FIELD_ACTIONS);
      this.sound = jsonObject.optString(FIELD_SOUND, null);
    }
  }

  /**
   * The way the json works, it has "default" profile that contains a set of notification settings.
   * A notification may have a different profile, which may not have every value set.
   *
   * For that purpose, we have a special constructor that takes the default profile object as well
   * as the profile (json object) we're building values for and uses the default instance for the
   * icon and priority values that don't exist in the provided profile.
   */
  public SumoNotificationProfile(@NonNull JSONObject jsonObject, @NonNull SumoNotificationProfile defaultProfile) {
    if (jsonObject != null && defaultProfile != null) {
      // this constructor takes an additional parameter, a default profile object that we'll use for
      // the icon and priority values that are not set on this object

      // set values for instance fields based on info in json
      this.smallIcon = jsonObject.optString(FIELD_SMALL_ICON, defaultProfile.smallIcon);
      this.largeIcon = jsonObject.optString(FIELD_LARGE_ICON, defaultProfile.largeIcon);
      this.priority = jsonObject.optString(FIELD_PRIORITY, defaultProfile.priority);
      this.vibration = jsonObject.optString(FIELD_VIBRATION, null);
      this.ledColor = jsonObject.optString(FIELD_LED_COLOR, null);
      this.sound = jsonObject.optString(FIELD_SOUND, null);

      // A key whose value is not a JSON object still leaves actions null, because optJSONObject
      // returns null for it.
      if (jsonObject.has(FIELD_ACTIONS)) {
        this.actions = jsonObject.optJSONObject(FIELD_ACTIONS);
      }
      // otherwise, leave actions null
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SumoNotificationProfile)) return false;
    SumoNotificationProfile that = (SumoNotificationProfile) o;
    return Objects.equals(smallIcon, that.smallIcon) &&
        Objects.equals(largeIcon, that.largeIcon) &&
        Objects.equals(priority, that.priority) &&
        Objects.equals(vibration, that.vibration) &&
        Objects.equals(ledColor, that.ledColor) &&
        (actions == that.actions ||
          (actions != null && that.actions != null &&
            actions.toString().equals(that.actions.toString()))) &&
        Objects.equals(sound, that.sound);
  }

  @Override
  public int hashCode() {
    // actions is hashed by JSONObject identity while equals compares its text, so equal profiles
    // may hash differently.
    return Objects.hash(smallIcon, largeIcon, priority, vibration, ledColor, actions, sound);
  }

  /**
   * for any value not set / populated in the notification, replace with the value from this profile
   */
  public void setMissingFieldsInNotification(@NonNull SumoNotification notification) {
    // Only empty or null fields are filled; values already on the notification always win over the
    // profile.
    if (notification != null) {
      // for any null / empty field in notification, we'll set the values from
      // our profile
      if (isStringEmpty(notification.getLargeIcon())) {
        notification.setLargeIcon(this.largeIcon);
      }
      if (isStringEmpty(notification.getSmallIcon())) {
        notification.setSmallIcon(this.smallIcon);
      }
      if (isStringEmpty(notification.getPriority())) {
        notification.setPriority(this.priority);
      }
      if (isStringEmpty(notification.getVibrationPattern())) {
        notification.setVibrationPattern(this.vibration);
      }
      if (isStringEmpty(notification.getLedColor())) {
        notification.setLedColor(this.ledColor);
      }
      if (isStringEmpty(notification.getSoundName())) {
        notification.setSoundName(this.sound);
      }
      // Actions are filled only when null. An empty actions object already on the notification is
      // kept.
      if (notification.getActions() == null) {
        notification.setActions(this.actions);
      }
    }
  }

  private boolean isStringEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
