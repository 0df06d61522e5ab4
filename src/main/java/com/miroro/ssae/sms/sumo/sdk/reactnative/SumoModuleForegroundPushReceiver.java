/*
 * Callback contract that the foreground broadcast receivers use to forward push extras.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.os.Bundle;

public interface SumoModuleForegroundPushReceiver {
    void onHostDestroy();

    void onForegroundNotification(Bundle pushBundle);

    void onDestroy();
}
