package com.miroro.store.sumo.headsup.client;

import android.content.Context;
import android.content.Intent;

import com.miroro.store.sumo.headsup.HeadsUpConstants;

/**
 * Asks the heads-up app's service to hide the notification it shows.
 */
public class SumoHeadsUpClient {

    public static void hideNotification(Context context) {
        Intent intent = new Intent(HeadsUpConstants.ACTION_HIDE);
        intent.setClassName(HeadsUpConstants.PKG, HeadsUpConstants.CLASS);
        intent.putExtra(HeadsUpConstants.EXTRA_CALLING_PKG, context.getPackageName());
        context.startService(intent);
    }
}
