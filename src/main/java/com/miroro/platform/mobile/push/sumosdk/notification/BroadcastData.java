/*
 * Pairs an Android Context with a SumoNotification in one holder. Both are fixed at construction
 * and exposed only through getters, with null accepted unchecked.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

import android.content.Context;

public class BroadcastData {
    private Context context;
    private SumoNotification notification;

    public BroadcastData(Context context, SumoNotification notification) {
        this.context = context;
        this.notification = notification;
    }

    public Context getContext() {
        return this.context;
    }

    public SumoNotification getNotification() {
        return this.notification;
    }
}
