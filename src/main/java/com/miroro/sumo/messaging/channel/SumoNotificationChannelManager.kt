package com.miroro.sumo.messaging.channel

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat

import com.miroro.sumo.common.utils.SoundUtil
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.util.Helpers

import java.util.Locale
import java.util.regex.Pattern

import net.pearx.kasechange.CaseFormat
import net.pearx.kasechange.toCase
import net.pearx.kasechange.toTitleCase
import net.pearx.kasechange.universalWordSplitter

/**
 * Sumo Notification Channel Manager is a builder library that allows to create instances of a
 * @see [NotificationChannel] for a given messaging channel
 */
class SumoNotificationChannelManager private constructor(
        val context: Context,
        var version: String,
        val id: String,
        val name: String,
        val importance: Int,
        val description: String,
        val showBadge: Boolean,
        val sound: Uri,
        val lightColor: Int,
        val vibrationPattern: LongArray,
        val enableLight: Boolean,
        private val helpers: Helpers
) {


    /**
     * Builder class for [SumoNotificationChannelManager]
     */
    data class Builder(
            var context: Context,
            val helpers: Helpers
    ) {
        /**
         * Default id and name both derive from the same constant: the id stays
         * "sumo_default_channel" and the name becomes its title-case form.
         */
        private val defaultChannelId = defaultChannelName
        private var version: String = ""
        private var id = channelIdFormatter(defaultChannelId)
        private var name = channelNameFormatter(defaultChannelId)
        private var importance: Int = NotificationManagerCompat.IMPORTANCE_HIGH
        private var lowImportance: Int = NotificationManagerCompat.IMPORTANCE_LOW
        /**
         * getAppName runs during construction, so the Builder reads the package manager as soon as
         * it is created, using the context passed to the constructor.
         */
        private var description: String = "Default messaging channel for ${getAppName()}. " +
                "Automatically created by Sumo Platform"
        private var showBadge: Boolean = true
        private var sound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        private var lightColor: Int = Color.WHITE
        private var vibrationPattern: LongArray = longArrayOf(100, 100, 100, 100, 100)
        private var enableLight: Boolean = true

        /**
         * Sets the application (library caller's) context
         *
         * We would require the context of the library caller
         *
         * @see Context
         * @param context Library Caller's context
         * @return [Builder] for further configuration/customizable options
         */
        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        /**
         * Sets the messaging notification channel id
         *
         * The id is formatted to lower underscore case. (+) Throwable
         * reference [IllegalArgumentException] if id is empty or blank
         *
         *
         * @param id Messaging notification channel id
         * @return [Builder] for further configuration/customizable options
         */
        fun id(id: String): Builder {
            // The blank check already covers empty input; either case rejects the id before
            // formatting, so an empty string never reaches the channel id.
            if (id.isNullOrEmpty() || id.isNullOrBlank()) {
                throw IllegalArgumentException(
                        """Invalid |id|: '$id'. |id| cannot be empty or blank""")
            }
            // The id is stored in lower underscore case, so "Order Updates" and "orderUpdates"
            // both become "order_updates" and map to the same channel.
            this.id = channelIdFormatter(id)
            return this
        }

        /**
         * Sets the name of notification channel that would appear on the notification tray
         *
         * The name is formatted to title case
         *
         * @param name Name of messaging notification channel
         * @return [Builder] for further configuration/customizable options
         */
        fun name(name: String): Builder {
            this.name = channelNameFormatter(name)
            return this
        }

        /**
         * Sets the importance level of the notification for a given notification channel
         * @see NotificationCompat
         *
         * @param importance Importance level of notification channel
         * @return [Builder] for further configuration/customizable options
         */
        fun importance(importance: Int): Builder {
            this.importance = importance
            return this
        }

        /**
         * Sets the description of a given messaging notification channel
         *
         * @param description description of a given messaging notification channel
         * @return [Builder] for further configuration/customizable options
         */
        fun description(description: String): Builder {
            this.description = description
            return this
        }

        /**
         * Sets the visibility of the notification channel's badge
         * badge is not supported on all devices
         *
         * @param showBadge Visibility of badge
         * @return [Builder] for further configuration/customizable options
         */
        fun showBadge(showBadge: Boolean): Builder {
            this.showBadge = showBadge
            return this
        }


        /**
         * Sets the sound that is used when the notification is delivered
         *
         * @param sound sound that is used when the notification is delivered
         * @return [Builder] for further configuration/customizable options
         */
        fun sound(sound: String): Builder {
            val soundUri = SoundUtil.getSoundUri(context, sound)
            // A null lookup leaves the previous sound in place, so an unknown sound name silently
            // keeps the default notification sound.
            soundUri?.let { this.sound = it }
            return this
        }

        /**
         * Sets the light color of the notification light when the notification is delivered
         *
         * @param lightColor light color of the notification light
         * @return [Builder] for further configuration/customizable options
         */
        fun lightColor(lightColor: Int): Builder {
            this.lightColor = lightColor
            return this
        }

        /**
         * Sets the vibration pattern for the notification. The pattern is defined by available
         * time for starting and stopping the vibration.
         *
         * @param vibrationPattern longArray of pattern at which the phone should vibrate.
         * @return [Builder] for further configuration/customizable options
         */
        fun vibrationPattern(vibrationPattern: LongArray): Builder {
            this.vibrationPattern = vibrationPattern
            return this
        }

        /**
         * Decides the lights that can be enabled or disabled at the time when the notification is
         * delivered
         *
         * @param enableLight Decides if lights should be enabled or disabled for the notification
         * @return [Builder] for further configuration/customizable options
         */
        fun enableLights(enableLight: Boolean): Builder {
            this.enableLight = enableLight
            return this
        }

        /**
         * Sets the version for the notification channel
         *
         * @param version Version of the given notification channel
         * @return [Builder] for further configuration/customizable options
         */
        fun version(version: String): Builder {
            // Validation and lower-casing happen here, so a version set through this method is
            // always lower-case and matches the allowed characters.
            this.version = createVersion(version)
            return this
        }

        /**
         * Resets the version for the notification channel
         *
         * @return [Builder] for further configuration/customizable options
         */
        fun resetVersion(): Builder {
            this.version = ""
            return this
        }

        /**
         * Builds the [SumoNotificationChannelManager] instance for the given notification channel
         *
         * @return built [SumoNotificationChannelManager] instance
         */
        fun build(): SumoNotificationChannelManager {

            // Version starts empty and resetVersion clears it again, so build fails until version
            // has been called with a valid value.
            if (version.isEmpty()) {
                throw IllegalArgumentException("|version| cannot be empty. Please set the version " +
                        "for notification channel")
            }

            val notificationChannelManager = SumoNotificationChannelManager(
                    context = context,
                    version = version,
                    id = id,
                    name = name,
                    importance = importance,
                    description = description,
                    showBadge = showBadge,
                    sound = sound,
                    lightColor = lightColor,
                    vibrationPattern = vibrationPattern,
                    enableLight = enableLight,
                    helpers = helpers
            )

            SumoLogger.logDebug(
                    action = "buildingNotificationChannelManager",
                    detailMessage = "Building the final SumoNotificationChannelManager",
                    detailsMap = linkedMapOf(
                            Pair("version", version),
                            Pair("id", id),
                            Pair("name", name),
                            Pair("importance", importance),
                            Pair("description", description),
                            Pair("showBadge", showBadge.toString()),
                            Pair("sound", sound.toString()),
                            Pair("lightColor", lightColor.toString()),
                            Pair("vibrationPattern", vibrationPattern.toString()),
                            Pair("enableLight", enableLight.toString()))
            )

            return notificationChannelManager
        }

        fun buildServiceNotificationChannel(): SumoNotificationChannelManager {

            // Same version rule as build, since the version is part of the final channel id.
            if (version.isEmpty()) {
                throw IllegalArgumentException("|version| cannot be empty. Please set the version " +
                        "for notification channel")
            }

            // The service channel ignores any id, name and importance set on the builder and
            // always uses the fixed service id, fixed name and low importance.
            val notificationChannelManager = SumoNotificationChannelManager(
                    context = context,
                    version = version,
                    id = "${defaultServiceChannelName}",
                    name = "Sumo Default Service Channel",
                    importance = lowImportance,
                    description = description,
                    showBadge = showBadge,
                    sound = sound,
                    lightColor = lightColor,
                    vibrationPattern = vibrationPattern,
                    enableLight = enableLight,
                    helpers = helpers
            )

            SumoLogger.logDebug(
                    action = "buildingServiceNotificationChannelManager",
                    detailMessage = "Building the final SumoNotificationChannelManager",
                    detailsMap = linkedMapOf(
                            Pair("version", version),
                            Pair("id", "${defaultServiceChannelName}"),
                            Pair("name", "Sumo Default Service Channel"),
                            Pair("importance", lowImportance),
                            Pair("description", description),
                            Pair("showBadge", showBadge.toString()),
                            Pair("sound", sound.toString()),
                            Pair("lightColor", lightColor.toString()),
                            Pair("vibrationPattern", vibrationPattern.toString()),
                            Pair("enableLight", enableLight.toString()))
            )

            return notificationChannelManager
        }

        /**
         * Throws if the package name is not found by the package manager; the label is the app's
         * display name shown in the default description.
         */
        private fun getAppName(): String {
            val pm = context.applicationContext.packageManager
            val ai = pm.getApplicationInfo(context.packageName, 0)
            return pm.getApplicationLabel(ai).toString()
        }
    }

    companion object {

        const val defaultChannelName = "sumo_default_channel"
        const val defaultServiceChannelName = "sumo_default_service_channel"

        fun channelIdFormatter(id: String): String {
            return id.toCase(CaseFormat.LOWER_UNDERSCORE, universalWordSplitter())
        }

        /**
         * The system channel id is the version and the formatted id joined under a fixed prefix,
         * so "1.0" and "sumo_default_channel" give "wnp_v1.0_sumo_default_channel"; a new version
         * therefore yields a separate channel rather than updating the old one.
         */
        fun createChannelId(channelId: String, version: String): String {
            return "wnp_v${version}_$channelId"
        }

        fun createVersion(version: String): String {
            // Only letters, digits, '.' and '-' are allowed, and at least one character is
            // required, so "1.2-beta" passes while "" or "1 2" throws.
            if (!isValidVersionNumber(version)) {
                val exception = """Invalid |version|: '$version'. |version| can contain only """ +
                        """digits or alphabets or '.' or '-'"""
                throw IllegalArgumentException(exception)
            }
            // Locale.ROOT keeps lower-casing independent of the device language.
            return version.lowercase(Locale.ROOT)
        }

        private fun isValidVersionNumber(versionNumber: String): Boolean {
            val pattern = Pattern.compile("^[a-zA-Z0-9.-]+\$")
            val matcher = pattern.matcher(versionNumber)
            return matcher.matches()
        }

        /**
         * The name keeps the words of the input but in title case, so "sumo_default_channel" reads
         * "Sumo Default Channel".
         */
        fun channelNameFormatter(id: String): String {
            return id.toTitleCase(universalWordSplitter())
        }

        /**
         * Deletes every channel the app owns, including ones not created through this class; below
         * Android O there are no channels and nothing happens.
         */
        fun deleteAllNotificationChannels(context: Context) {
            if (Helpers().isSDKVersionEqualOrGreaterThanAndroidO()) {
                val notificationManager = context.getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannels = notificationManager.notificationChannels

                for (i in notificationChannels) {
                    notificationManager.deleteNotificationChannel(i.id)
                }
            }
        }
    }

    fun createChannel() {

        // Notification channels exist only from Android O; on older versions no channel is created
        // and only a log entry is written.
        if (helpers.isSDKVersionEqualOrGreaterThanAndroidO()) {
            val notificationChannel = NotificationChannel(
                    createChannelId(id, version),
                    name,
                    importance
            )

            notificationChannel.description = description
            // Name is also passed to the constructor; setting it again has no further effect on
            // the channel.
            notificationChannel.name = name
            notificationChannel.lightColor = lightColor
            notificationChannel.vibrationPattern = vibrationPattern
            // The sound is attached with default audio attributes; channel settings like sound,
            // lights and vibration are fixed by the system once the channel exists, which is why
            // changes need a new version.
            notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            notificationChannel.setShowBadge(showBadge)
            notificationChannel.enableLights(enableLight)

            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not apply these new settings to the
            // existing channel.
            notificationManager.createNotificationChannel(notificationChannel)

            SumoLogger.logSuccess(
                    action = "createMessagingChannel",
                    detailMessage = "Successfully created the messaging channel - OS version supported",
                    detailsMap = linkedMapOf(
                            Pair("channelName", notificationChannel.name),
                            Pair("channelId", notificationChannel.id),
                            Pair("osVersion", Build.VERSION.SDK_INT)
                    )
            )
        } else {
            // Logged through the success logger even though no channel was created.
            SumoLogger.logSuccess(
                    action = "createMessagingChannel",
                    detailMessage = "Failed to create the messaging channel - OS version NOT supported",
                    detailsMap = linkedMapOf(
                            Pair("osVersion", Build.VERSION.SDK_INT)
                    )
            )
        }
    }
}
