package com.miroro.platform.mobile.push.sumosdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.Objects;

/**
 * An object that has all the info necessary to create a notification_channel
 * A builder api can be used to set the properties and the behavior of the channel once
 * it is created.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class SumoNotificationChannel {
    private static final String DEFAULT_CHANNEL_ID = "sumo_default_channel";

    /**
     * Payload members
     */
    private final String id;
    private final String name;
    private final String description;
    private final int importance;
    private final boolean showBadge;
    private final Uri sound;
    private final long[] vibrationPattern;
    private final int lightColor;

    private final Context context;

    private SumoNotificationChannel(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.importance = builder.importance;
        this.showBadge = builder.showBadge;
        this.sound = builder.sound;
        // The array reference is shared with the builder and with callers of getVibrationPattern,
        // so a change to the array shows up in this object.
        this.vibrationPattern = builder.vibrationPattern;
        this.lightColor = builder.lightColor;
        this.context = builder.context;
    }

    /**
     * gets the Channel id
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * gets the Channel Name
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Gets the description
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * gets the importance of the notification defaults to IMPORTANCE_HIGH
     * see NotificationManager.IMPORTANCE_*
     */
    public int getImportance() {
        return importance;
    }

    /**
     * gets the boolean to whether show badges on the app
     */
    public boolean isShowBadge() {
        return showBadge;
    }

    /**
     * gets the uri for the sound
     */
    @Nullable
    public Uri getSound() {
        return sound;
    }

    /**
     * gets the vibration pattern array
     */
    @Nullable
    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    /**
     * gets the LED light color
     * see Color.*
     */
    public int getLightColor() {
        return lightColor;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof SumoNotificationChannel)) return false;
        SumoNotificationChannel that = (SumoNotificationChannel) o;
        // The name is left out of equality, so two channels that differ only in name compare
        // equal. hashCode also leaves out the name to stay consistent.
        return getImportance() == that.getImportance() &&
            isShowBadge() == that.isShowBadge() &&
            getLightColor() == that.getLightColor() &&
            getId().equals(that.getId()) &&
            Objects.equals(getDescription(), that.getDescription()) &&
            Objects.equals(getSound(), that.getSound()) &&
            Arrays.equals(getVibrationPattern(), that.getVibrationPattern());
    }

    @Override
    public int hashCode() {
        // The vibration pattern is hashed separately through Arrays.hashCode, because Objects.hash
        // would hash the array by identity and break agreement with Arrays.equals in equals().
        int result = Objects.hash(getId(),
            getDescription(), getImportance(), isShowBadge(), getSound(), getLightColor());
        result = 31 * result + Arrays.hashCode(getVibrationPattern());
        return result;
    }

    /**
     * This api creates the notification channel and pushes it to notification manager
     */
    public void andCreate() {
        // The context must not be null here. The Builder(Context) constructors set it, and
        // context(...) can replace it.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Id, name and importance go to the NotificationChannel constructor. The setters that
        // follow cover only the optional properties.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setShowBadge(showBadge);
        channel.setDescription(description);
        // A null sound URI leaves the platform's default sound in place; the platform's default
        // audio attributes are always paired with whatever URI is set.
        if (sound != null) {
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        channel.setVibrationPattern(vibrationPattern);
        channel.setLightColor(lightColor);
        // Creating a channel whose id already exists does not add a second one. The platform keeps
        // the existing channel and applies only the changes it permits.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * API to dynamically check if the channel with the id provided in payload exists.
     *
     * @param channeldId the id passed in by notification payload
     * @return the id passed in payload if a channel with that id exists, else the default channel id
     */
    static String optGetChannelById(Context context, String channeldId) {
        // This falls back to the shared default id, whether or not a channel with that id has been
        // created.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        NotificationChannel lookupChannel = notificationManager.getNotificationChannel(channeldId);
        // A null result means no channel is registered under this id for the app.
        return lookupChannel != null ? channeldId : DEFAULT_CHANNEL_ID;
    }

    /**
     * A builder object to create the object that represents the notification_channel
     */
    public static class Builder {
        /**
         * These defaults apply when only the one-argument Builder constructor is used, giving a
         * channel with a HIGH importance default that shows badges.
         */
        private String id = DEFAULT_CHANNEL_ID;
        private String name = DEFAULT_CHANNEL_ID.replace("_", " ");
        private String description = DEFAULT_CHANNEL_ID + " created by sumo";
        private int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
        private boolean showBadge = true;
        private Uri sound;
        private long[] vibrationPattern;
        private int lightColor;
        private Context context;

        public Builder(Context context) {
            //set default name and id
            this.context = context;
            // The field default "sumo default channel" is capitalized once here, so the default
            // channel's name is "Sumo Default Channel".
            name = capitalize(name);
        }

        public Builder(Context context, String id, String name,
                       int importance, String profile_name) {
            // This capitalizes the name parameter before it is assigned, so a null name throws
            // here before any field is set.
            name = capitalize(name);
            this.context = context;
            this.id = id;
            this.name = name;
            this.importance = importance;
            // The profile name is stored as the channel description, which replaces the default
            // description text.
            this.description = profile_name;
        }

        /**
         * sets the id for the channel
         */
        public Builder id(@NonNull String id) {
            this.id = id;
            return this;
        }

        /**
         * Sets the Channel Name
         */
        public Builder name(@NonNull String name) {
            this.name = capitalize(name);
            return this;
        }

        /**
         * Sets the description for the channel
         */
        public Builder description(@Nullable String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets the importance of the notification
         * see NotificationManager.IMPORTANCE_*
         */
        public Builder importance(int importance) {
            this.importance = importance;
            return this;
        }

        /**
         * Sets the showBadge to show Badges on the App (Default show badge = true)
         */
        public Builder showBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        /**
         * Sets the Sound uri
         */
        public Builder sound(@NonNull Uri soundUri) {
            this.sound = soundUri;
            return this;
        }

        /**
         * Sets the vibration pattern of the device
         */
        public Builder vibrationPattern(@Nullable long[] vibrationPattern) {
            this.vibrationPattern = vibrationPattern;
            return this;
        }

        /**
         * Sets the light color for the LED
         * see Color.*
         */
        public Builder lightColor(int lightColor) {
            this.lightColor = lightColor;
            return this;
        }

        /**
         * Sets the context
         */
        public Builder context(@NonNull Context context) {
            this.context = context;
            return this;
        }

        /**
         * Call to Build method to return the SumoNotificationChannel instance
         */
        public SumoNotificationChannel build() {
            return new SumoNotificationChannel(this);
        }

        /**
         * Method to capitalize the input string
         *
         * @param name the string that needs to be capitalized
         * @return the capitalized string
         */
        private static String capitalize(String name) {
            // Splitting on single spaces, so "sumo_default_channel" with underscores turned into
            // spaces becomes "Sumo Default Channel". An empty string, or two spaces in a row,
            // yields an empty word, which is skipped.
            String[] arr = name.split(" ");
            StringBuilder sb = new StringBuilder();
            for (String s : arr) {
                if (s.isEmpty()) {
                    continue;
                }
                // Only the first character of each word stays upper case; the rest are lowered, so
                // "PUSH alerts" becomes "Push Alerts". Each word gets a trailing space, which
                // trim() removes at the end.
                sb.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1).toLowerCase()).append(" ");
            }
            return sb.toString().trim();
        }
    }

}
