/*
 * Posts one notification per call: showNotification builds this SumoNotificationBuilderGCM
 * subclass for the context and notification and sends it at once. The private constructor leaves
 * that call as the only way to create one.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

import android.content.Context;

import com.miroro.platform.mobile.push.sumogcm.SumoNotificationBuilderGCM;

/**
 * Shows a SumoNotification in the tray, built as SumoNotificationBuilderGCM builds it.
 */
public class SumoNotificationBuilder extends SumoNotificationBuilderGCM {

    private SumoNotificationBuilder(Context context, SumoNotification notification) {
        super(context, notification);
    }

    public static void showNotification(Context context, SumoNotification notification) {
        new SumoNotificationBuilder(context, notification).sendPush();
    }
}
