package com.miroro.platform.mobile.push.sumosdk.utils;

import android.util.Log;

import com.miroro.platform.mobile.push.sumosdk.SumoLogLevel;

/**
 *
 * SumoLog defines several static methods for debug,info and error logging
 */
public class SumoLog {

	/**
	 * Static and unset until assigned, so it starts as null; while null, d and i log nothing, and
	 * e still logs.
	 */
	public static SumoLogLevel logLevel;

    /**
     * Every message from this class goes out under this one tag.
     */
    private static final String TAG = "Sumo";

    /**
     * Logs message if logLevel is SumoLogLevel.debug.
     *
     * @param message - message to be logged
     */
    public static void d(final String message)
    {
        if (logLevel == SumoLogLevel.debug) {
            Log.d(TAG, message);
        }
    }

    /**
     * Logs message if logLevel is SumoLogLevel.info or SumoLogLevel.debug.
     *
     * @param message - message to be logged
     */
    public static void i(final String message)
    {
        // Levels are compared one by one rather than by order, so a level other than info or debug
        // suppresses info output.
        if ((logLevel == SumoLogLevel.info) || (logLevel == SumoLogLevel.debug)) {
            Log.i(TAG, message);
        }
    }

    /**
     * Logs message irrespective of the logLevel.
     *
     * @param message - message to be logged
     */
    public static void e(final String message)
    {
        Log.e(TAG, message);
    }

    /**
     * Logs message with cause, irrespective of the logLevel.
     *
     * @param message - message to be logged
     * @param cause - appended with message
     */
    public static void e(final String message, final Throwable cause)
    {
        Log.e(TAG, message, cause);
    }
}
