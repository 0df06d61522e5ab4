package com.miroro.sso.ping.client.utils

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DeviceUtils{
    const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss Z"

    /**
     * Used to get device ID of the phone
     *
     * @return ID of the phone
     */
    fun getOSDeviceID(context: Context): String {
        // Settings.Secure.getString can return null; it is mapped to an empty string so callers
        // always get a non-null value.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Current device time formatted with [DATE_TIME_FORMAT], or an empty string on failure.
     */
    fun getDeviceTime(): String {
        // Starts empty so any formatting failure returns "" instead of throwing.
        var dateString = ""
        try {
            val calendarInstance: Calendar = Calendar.getInstance(TimeZone.getDefault())
            // SimpleDateFormat is created per call because it is not thread-safe. Pattern "Z"
            // gives a numeric offset, e.g. "2024-01-05T09:30:00 +0530".
            dateString = SimpleDateFormat(DATE_TIME_FORMAT).format(Date(calendarInstance.timeInMillis))
            Log.d("timeZone:", dateString)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TimeException:", Unit.toString())
        }
        return dateString
    }
}
