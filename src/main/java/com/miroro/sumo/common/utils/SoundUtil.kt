/*
 * Checks notification channel ids against a fixed prefix pattern and turns the name of a raw sound
 * resource into an android.resource URI. It returns null when the name is blank or no such
 * resource exists.
 */
package com.miroro.sumo.common.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import java.util.regex.Pattern

class SoundUtil {
    companion object {
        const val NOTIFICATION_CHANNEL_IDENTIFIER = "wnp_v"

        fun isValidFormat(channelId: String): Boolean {
            // For example, "wnp_v2_alert" matches, "wnp_v_alert" fails because at least one
            // non-underscore character must follow the prefix, and "wnp_v2" fails because it lacks
            // a second underscore.
            val pattern = Pattern.compile("^wnp_v([^_]+)_(.*)\$")
            val matcher = pattern.matcher(channelId)
            return matcher.matches()
        }

        fun getSoundUri(context: Context, soundName: String): Uri? {
            if (soundName.isBlank()) {
                return null
            }
            var soundUri: Uri? = null
            if (isFileInRaw(context, soundName)) {
                SumoLogger.logDebug(
                    "constructingSoundUri",
                    "sound file is in raw folder: $soundName"
                )
                soundUri = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + context.packageName + "/" +
                            context.resources.getIdentifier(soundName, "raw", context.packageName)
                )
            } else {
                SumoLogger.logDebug(
                    "constructingSoundUri", "sound file is not available: $soundName"
                )
            }
            return soundUri
        }

        private fun isFileInRaw(context: Context, fileName: String): Boolean {
            return context.resources.getIdentifier(fileName, "raw", context.packageName) != 0
        }
    }
}
