package com.miroro.platform.mobile.push.sumosdk.notification;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;
import com.miroro.store.sumomqtt.SumoMQTT;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds notification data and is used as a class to hold notification data for initial parsing.
 */
public class SumoNotification {
    /**
     * Maps each JSON key to the field annotated with it, built once when the class loads. Fields
     * without the annotation are filled only by the parsers or setters.
     */
    private static final String TAG = "SumoNotification";
    private static HashMap<String, Field> notificationFields = new HashMap<String, Field>();
    static {
        for (Field f : SumoNotification.class.getDeclaredFields()) {
            SumoNotificationField snf = f.getAnnotation(SumoNotificationField.class);
            if (snf != null) {
                notificationFields.put(snf.jsonFieldName(), f);
            }
        }
    }

    private boolean vibrateOption;
    private boolean soundOption;

    private String message;

    private String title;

    private Class<? extends Activity> tappedIntentActivity;
    private SumoNotificationTappedIntent notificationTappedIntent;
    private Object actions;

    public SumoNotificationTappedIntent getNotificationTappedIntent() {
        return notificationTappedIntent;
    }

    public void setNotificationTappedIntent(
            SumoNotificationTappedIntent notificationTappedIntent) {
        this.notificationTappedIntent = notificationTappedIntent;
    }

    private String customData;

    private String notificationProfileName;

    private @SumoNotificationField(jsonFieldName="iconColor")
    String iconColor;
    private @SumoNotificationField(jsonFieldName="smallIcon")
    String smallIcon;
    private @SumoNotificationField(jsonFieldName="largeIcon")
    String largeIcon;
    private @SumoNotificationField(jsonFieldName="style")
    String style;
    private @SumoNotificationField(jsonFieldName="summaryText")
    String summaryText;
    private @SumoNotificationField(jsonFieldName="picture")
    String picture;
    private @SumoNotificationField(jsonFieldName="priority")
    String priority;
    /**
     * Non-String annotated fields are treated as int by the copy helpers, so any new annotated
     * field must be either String or int.
     */
    private @SumoNotificationField(jsonFieldName="content-available")
    int contentAvailable;
    private @SumoNotificationField(jsonFieldName="vibration")
    String vibrationPattern;
    private @SumoNotificationField(jsonFieldName="sound")
    String soundName;
    private @SumoNotificationField(jsonFieldName="ledColor")
    String ledColor;
    private @SumoNotificationField(jsonFieldName="notificationId")
    int notificationId;

    /**
     * Parses a notification received via Sumo SDK MQTT multiplexing.
     * @param extras The extras to parse.
     * @param tappedIntentActivity The activity to launch when the notification is tapped.
     * @return A parsed Sumo Notification object.
     * @deprecated Use {@link #parseMQTTNotification(Bundle extras)} instead and set the tapped intent activity using {@link #setTappedIntentActivity(Class tappedIntentActivity)}
     */
    @Deprecated
    public static SumoNotification parseMQTTNotification(Bundle extras, Class<? extends Activity> tappedIntentActivity) {
        SumoNotification notification = parseMQTTNotification(extras);
        if(notification != null) {
            notification.tappedIntentActivity = tappedIntentActivity;
        }
        return notification;
    }

    /**
     * Parses a notification received via Sumo SDK MQTT multiplexing.
     * @param extras The extras to parse.
     * @return A parsed Sumo Notification object.
     */
    public static SumoNotification parseMQTTNotification(Bundle extras) {
        SumoNotification notif = new SumoNotification();
        // A missing extra gives null; new JSONObject(null) then fails, so every field is left
        // unset apart from this default-constructed object.
        String notifStr = extras.getString(SumoMQTT.BroadcastExtraKeys.Notification.getVal());

        try {
            JSONObject notifObj = new JSONObject(notifStr);
            // Title defaults to "Sumo" when the key is absent, and customData to "" so the length
            // check below is safe.
            notif.title = notifObj.optString(SumoMQTT.NotificationFields.Title.getVal(), "Sumo");
            notif.customData = notifObj.optString("customData", "");
            notif.message = notifObj.optString(SumoMQTT.NotificationFields.Message.getVal(), null);

            // Top-level values are copied first. Copying only fills fields still null or 0, so a
            // key present at the top level wins over the same key inside customData.
            fieldsFromJSON(notif, notifObj);
            if(notif.customData.length() > 0) {
                // customData must itself be a JSON object string; if it is not, the JSONException
                // skips the rest, but fields already copied are kept.
                JSONObject customDataObj = new JSONObject(notif.customData);
                fieldsFromJSON(notif, customDataObj);

                // actions are kept as the raw JSON value
                if (notif.actions == null && customDataObj.has("actions")) {
                    // Stored as whatever type the JSON holds, for example a JSONArray or a String.
                    notif.actions = customDataObj.get("actions");
                }
            }
        } catch(JSONException | NullPointerException e) {
            SumoLog.e("Error parsing MQTT notification: ", e);
        }
        return notif;
    }

    /**
     * Fills only fields still at null or 0. A missing String key gives null and a missing int
     * gives 0, so an absent key leaves the field unchanged.
     */
    protected static void fieldsFromJSON(SumoNotification notif, JSONObject json) {
        for (String jsonField : notificationFields.keySet()) {
            Field f = notificationFields.get(jsonField);
            try {
                if (f.getType() == String.class) {
                    if(f.get(notif) == null) {
                        f.set(notif, json.optString(jsonField, null));
                    }
                } else {
                    // An int field already set to 0 counts as unset and can be overwritten.
                    if(f.getInt(notif) == 0) {
                        f.set(notif, json.optInt(jsonField, 0));
                    }
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Error while trying to copy json values to sumo notification field", e);
            }
        }
    }

    /**
     * Parses a notification received via GCM.
     * @param extras The extras to parse.
     * @param tappedIntentActivity The activity to launch when the notification is tapped.
     * @return A parsed Sumo Notification object.
     * @deprecated Use {@link #parseGCMNotification(Bundle extras)} instead and set the tapped intent activity using {@link #setTappedIntentActivity(Class tappedIntentActivity)}
     */
    @Deprecated
    public static SumoNotification parseGCMNotification(Bundle extras, Class<? extends Activity> tappedIntentActivity) {
        SumoNotification notification = parseGCMNotification(extras);
        if(notification != null) {
            notification.tappedIntentActivity = tappedIntentActivity;
        }
        return notification;
    }

    /**
     * Parses a notification received via GCM.
     * @param extras The extras to parse.
     * @return A parsed Sumo Notification object.
     */
    public static SumoNotification parseGCMNotification(Bundle extras) {
        SumoNotification notif = new SumoNotification();
        // Collects every extra except text, title, from and collapse_key, including keys that were
        // also copied into typed fields.
        JSONObject customDataObj = new JSONObject();
        if(extras.containsKey("text")) {
            notif.message = extras.getString("text");
        }
        if(extras.containsKey("title")) {
            notif.title = extras.getString("title");
        }

        for(String key: extras.keySet()) {
            if(!key.equals("text") && !key.equals("title") &&
                    !key.equals("from") && !key.equals("collapse_key")) {
                try {
                    // Bundle.getString returns null for values that are not Strings, and
                    // JSONObject.put with a null value removes the key, so those extras drop out
                    // of customData.
                    customDataObj.put(key, extras.getString(key));
                } catch (JSONException e) {
                    SumoLog.e("Error parsing GCM notification: ", e);
                }
            }
        }

        fieldsFromBundle(notif, extras);

        // actions are kept as the raw string value
        if (notif.actions == null && extras.containsKey("actions")) {
            // A non-String "actions" value becomes null here, leaving actions unset.
            notif.actions = extras.getString("actions");
        }

        // Always a JSON object string, "{}" when no extra keys remain, never null on this path.
        notif.customData = customDataObj.toString();
        return notif;
    }

    private static void fieldsFromBundle(SumoNotification notif, Bundle extras) {
        for (String jsonField : notificationFields.keySet()) {
            Field f = notificationFields.get(jsonField);
            try {
                if (f.getType() == String.class) {
                    if(f.get(notif) == null) {
                        f.set(notif, extras.getString(jsonField));
                    }
                } else {
                    if(f.getInt(notif) == 0) {
                        // Bundle.getInt returns the default 0 when the value is missing or stored
                        // as a String, so numeric fields arriving as text are not picked up here.
                        f.set(notif, extras.getInt(jsonField, 0));
                    }
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Error while trying to copy json values to sumo notification field", e);
            }
        }
    }

    /**
     * If created from {@link #parseMQTTNotification(Bundle extras, Class tappedIntentActivity)} or {@link #parseGCMNotification(Bundle extras, Class tappedIntentActivity)}, this will return the same class
     * that was given to one of those functions.
     * @return The class of the Activity that will be launched on tap of the notification.
     */
    @Deprecated
    public Class<? extends Activity> getTappedIntentActivity() {
        return tappedIntentActivity;
    }

    /**
     * Gets a value indicating whether or not we should vibrate on a notification.
     * @return A boolean indicating whether we should vibrate.
     */
    public boolean isVibrateOption() {
        return vibrateOption;
    }

    /**
     * Gets a value indicating whether or not we should play sound on a notification.
     * @return A boolean indicating whether we should play sound.
     */
    public boolean isSoundOption() {
        return soundOption;
    }

    /**
     * Gets the contents of the notification.
     * @return A String with the notification message contents.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets the pattern to use for vibration.
     * @return A String representation of the vibration pattern.
     */
    public String getVibrationPattern() {
        return vibrationPattern;
    }

    /**
     * Gets the resource name for the sound to play.
     * @return A String with the sound resource name.
     */
    public String getSoundName() {
        return soundName;
    }

    /**
     * Gets the color to use for LEDs.
     * @return A String with the LED color.
     */
    public String getLedColor() {
        return ledColor;
    }

    /**
     * Gets the priority of the notification.
     * @return A String with the notification priority.
     */
    public String getPriority() {
        return priority;
    }

    /**
     * Gets the large icon for this notification.
     * @return A String with the large icon.
     */
    public String getLargeIcon() {
        return largeIcon;
    }

    /**
     * Gets the small icon for this notification.
     * @return A String with the small icon.
     */
    public String getSmallIcon() {
        return smallIcon;
    }

    /**
     * Gets the icon color for this notification.
     * @return A String with the icon color.
     */
    public String getIconColor() {
        return iconColor;
    }

    /**
     * Gets the Sumo id of the notification.
     * @return An int with the id for the notification.
     */
    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Gets the title of the notification.
     * @return A String with the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the style that should be used for this notification.
     * @return A String representing the notification style.
     */
    public String getStyle() {
        return style;
    }

    /**
     * Gets the picture used for this notification.
     * @return A String with the picture for this notification.
     */
    public String getPicture() {
        return picture;
    }

    /**
     * Gets the summary text of the notification.
     * @return A String with the summary text.
     */
    public String getSummaryText() {
        return summaryText;
    }

    /**
     * Gets the content-available of the notification.
     * @return An int with the content-available.
     */
    public int getContentAvailable() {
        return contentAvailable;
    }

    /**
     * Sets the activity to launch when the notification is tapped.
     * @param tappedIntentActivity The activity that will receive a launch intent when the associated notification is tapped.
     */
    public void setTappedIntentActivity(Class<? extends Activity> tappedIntentActivity) {
        this.tappedIntentActivity = tappedIntentActivity;
    }

    /**
     * Sets the value indicating whether or not we should vibrate on a notification.
     * @param vibrateOption <code>true</code> if we should vibrate the device when this notification is received, <code>false</code> if not.
     */
    public void setVibrateOption(boolean vibrateOption) {
        this.vibrateOption = vibrateOption;
    }

    /**
     * Sets the value indicating whether or not we should play sound on a notification.
     * @param soundOption <code>true</code> if we should play a sound when this notification is received, <code>false</code> if not.
     */
    public void setSoundOption(boolean soundOption) {
        this.soundOption = soundOption;
    }

    /**
     * Sets the Sumo id of the notification.
     * @param id An int value for the id.
     */
    public void setNotificationId(int id) {
        this.notificationId = id;
    }

    /**
     * Sets the title of this notification.
     * @param title A String with the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the message contents of this notification.
     * @param message A String with the message contents.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the vibration pattern for the notification.
     * @param vibrationPattern The String representing the vibration pattern.
     */
    public void setVibrationPattern(String vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    /**
     * Sets the sound resource name to use for this notification.
     * @param soundName The resource name of the sound to play.
     */
    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /**
     * Sets the color of the LED for this notification.
     * @param ledColor The color to display on the LED.
     */
    public void setLedColor(String ledColor) {
        this.ledColor = ledColor;
    }

    /**
     * Sets the priority of this notification.
     * @param priority The priority of the notification.
     */
    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Sets the priority of this notification.
     * Takes an int which is converted to a string.
     * @param priority The priority of the notification.
     */
    public void setPriority(int priority) {
        // For example, 2 is stored as "2".
        this.priority = Integer.toString(priority);
    }

    /**
     * Sets the large icon to use for this notification.
     * @param largeIcon The large icon to use.
     */
    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Sets the small icon to use for this notification.
     * @param smallIcon The small icon to use.
     */
    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Sets the color of the icon for this notification.
     * @param iconColor The color to use for the icon.
     */
    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * Sets the style for this notification.
     * @param style The style for the notification.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Sets the summary text for this notification.
     * @param summaryText The summary text for the notification.
     */
    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    /**
     * Sets the picture for this notification.
     * @param picture The picture for this notification.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Sets the contentAvailable for this notification.
     * @param contentAvailable The contentAvailable for this notification.
     */
    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    /**
     * Gets the custom data associated with this notification (any other key/values that may have been sent, but not used by the Sumo SDK).
     * @return A JSON string representing the extraneous key/value pairs in this notification.
     */
    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getNotificationProfileName() {
        return notificationProfileName;
    }

    public void setNotificationProfileName(String notificationProfileName) {
        this.notificationProfileName = notificationProfileName;
    }

    /**
     * Gets the notification as a Bundle
     * @return A Bundle representing the notification
     */
    public Bundle getBundle() {
        Bundle notifyBundle = new Bundle();

        notifyBundle.putString("title", getTitle());
        notifyBundle.putString("text", getMessage());
        notifyBundle.putString("customData", getCustomData());

        // custom fields will be in the custom data
        return notifyBundle;
    }

    /**
     * Sets the actions for the notification
     * @param actions parsed out set of actions for the notification
     */
    public void setActions(Object actions) {
        this.actions = actions;
    }

    /**
     * Gets the actions that were received for the notification
     * @return the notification's actions
     */
    public Object getActions() {
        return this.actions;
    }
}
