/*
 * Chooses default notification colors from the dark-theme setting and the device maker. Samsung
 * devices in dark theme get the light-theme colors, except for the active color on Android 10 or
 * later.
 */
package com.miroro.sumo.messaging.util

import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import com.miroro.sumo.messaging.R

internal class SumoColorUtility {
    companion object {

        fun getInactiveDefaultColor(context: Context): Int {
            return if (SumoNotificationUtility.isDarkThemeOn(context) &&
                !DeviceConfigUtil.isSamsungDevice()
            ) {
                ContextCompat.getColor(context, R.color.black_alpha_25)
            } else {
                ContextCompat.getColor(context, R.color.gray_alpha_10)
            }
        }

        fun getDefaultColor(context: Context): Int =
            if (SumoNotificationUtility.isDarkThemeOn(context) &&
                !DeviceConfigUtil.isSamsungDevice()
            ) {
                Color.GRAY
            } else {
                Color.LTGRAY
            }

        fun getActiveDefaultColor(context: Context, colorId: Int): Int {
            // Color.DKGRAY marks no custom color: passing it returns the theme's active default,
            // while any other value, such as Color.RED, comes back unchanged.
            return if (colorId == Color.DKGRAY) {
                getActiveDefaultColor(context)
            } else {
                colorId
            }
        }

        fun getActiveDefaultColor(context: Context): Int {
            // On Android 10 (Q) or newer, Samsung devices in dark theme get white_alpha_10 like
            // other devices. Older Samsung devices get black_alpha_0.
            return if (SumoNotificationUtility.isDarkThemeOn(context) &&
                (!DeviceConfigUtil.isSamsungDevice() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ) {
                ContextCompat.getColor(context, R.color.white_alpha_10)
            } else {
                ContextCompat.getColor(context, R.color.black_alpha_0)
            }
        }
    }
}
