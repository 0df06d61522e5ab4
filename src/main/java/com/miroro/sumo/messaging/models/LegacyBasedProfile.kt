/*
 * Groups icon, priority, sound, vibration pattern, colour and image settings. It replaces the
 * generated equality, hash and text with versions that treat the vibration array by its contents.
 */
package com.miroro.sumo.messaging.models

import android.graphics.Bitmap
import android.net.Uri

data class LegacyBasedProfile(
    val smallIcon: Int,
    val priority: Int?,
    val largeIcon: Bitmap?,
    val sound: Uri?,
    val vibration: LongArray?,
    val iconColor: Int?,
    val image: Bitmap?
) {
    /**
     * Two distinct LongArray instances holding 0, 100 count as equal here. Both null also match,
     * while null against an array does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacyBasedProfile) return false

        if (priority != other.priority) return false
        if (sound != other.sound) return false
        if (!vibration.contentEquals(other.vibration)) return false
        if (largeIcon != other.largeIcon) return false
        if (smallIcon != other.smallIcon) return false
        if (iconColor != other.iconColor) return false
        if (image != other.image) return false

        return true
    }

    /**
     * Combines the same seven fields that equals compares, with each null counted as 0, so equal
     * profiles hash alike.
     */
    override fun hashCode(): Int {
        var result = priority ?: 0
        result = 31 * result + (sound?.hashCode() ?: 0)
        result = 31 * result + (vibration?.contentHashCode() ?: 0)
        result = 31 * result + (largeIcon?.hashCode() ?: 0)
        result = 31 * result + smallIcon
        result = 31 * result + (iconColor ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    /**
     * contentToString prints a vibration of 0, 100 as [0, 100] and a missing one as null.
     */
    override fun toString(): String {
        return "LegacyBasedProfile(smallIcon=$smallIcon, priority=$priority, largeIcon=$largeIcon" +
                ", sound=$sound, vibration=${vibration.contentToString()}, iconColor=$iconColor, image=$image)"
    }
}
