/*
 * Turns an Azure plugin broadcast into a SumoNotificationAzure. The payload string is moved under
 * the key the base MQTT parser reads and parsed there. The parsed values are then copied by
 * reflection onto a new instance of this subclass.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A notification received from the Azure plugin: its payload sits under the plugin's own
 * notification key and is read as an MQTT notification.
 */
public class SumoNotificationAzure extends SumoNotification {
    private static final String TAG = "SumoNotificationAzure";

    public static SumoNotificationAzure parseMQTTNotification(Bundle extras) {
        Bundle mqttExtras = new Bundle();
        mqttExtras.putString(com.miroro.store.sumomqtt.SumoMQTT.BroadcastExtraKeys.Notification.getVal(),
                extras.getString(com.miroro.ssae.sms.sumo.azuremqttconstants.android.SumoMQTT.BroadcastExtraKeys.Notification.getVal()));
        SumoNotification parsed = SumoNotification.parseMQTTNotification(mqttExtras);

        SumoNotificationAzure notif = new SumoNotificationAzure();
        // getDeclaredFields lists only the fields SumoNotification declares itself; static fields
        // are skipped because they belong to no instance.
        for (Field f : SumoNotification.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                f.setAccessible(true);
                f.set(notif, f.get(parsed));
            } catch (IllegalAccessException e) {
                // A field that cannot be set keeps its default, and the remaining fields are still
                // copied.
                Log.e(TAG, "Error while copying the parsed notification", e);
            }
        }
        return notif;
    }
}
