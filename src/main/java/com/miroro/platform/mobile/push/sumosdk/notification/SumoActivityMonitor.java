/*
 * Holds one process-wide flag in a static field. It reads false until setInForeground first runs,
 * and each call overwrites it.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

/**
 * Whether the app is in the foreground, as set by the app's lifecycle listeners.
 */
public class SumoActivityMonitor {
    private static boolean inForeground = false;

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }
}
