/*
 * Acts on the local START_PUBLISH broadcast once registerSubscribeReceiver has run, and the
 * "SUBSCRIBE_EXTRA" string picks the path. "presence_event", in any case, replays the persisted
 * profile's current user presence to app listeners without using MQTT. Any other value is taken as
 * a status and published through PresencePublisher.
 */
package com.miroro.corevoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.presence.PresencePublisher;

/**
 * A custom subscribe receiver to perform subscribe to various topics
 */
public class SubscribeReceiver extends BroadcastReceiver {

    private LocalBroadcastManager localBroadcastManager;

    public SubscribeReceiver(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    /**
     * Unregister the receiver
     */
    public void unregisterSubscribeReceiver() {
        // Does nothing when the receiver was built with a null manager.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(this);
        }
    }

    /**
     * Register the Receiver, waiting for the broadcast to get fired
     */
    public void registerSubscribeReceiver() {
        // Only this one action is registered, so every intent this manager delivers passes the
        // action check in onReceive.
        IntentFilter intentFilter = new IntentFilter("com.miroro.mqttservice.START_PUBLISH");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miroro.mqttservice.START_PUBLISH".equals(intent.getAction())) {

            String availability = intent.getStringExtra("SUBSCRIBE_EXTRA");

            if(availability.equalsIgnoreCase("presence_event")) {
                CoreVoiceSDKProfile coreVoiceSDKProfile = InitUseCase.getPersistedProfile
                        (context);
                if (coreVoiceSDKProfile != null) {
                    String presenceJsonString = coreVoiceSDKProfile.getCurrentUserPresence();
                    // Nothing is broadcast when no presence has been stored.
                    if (!TextUtils.isEmpty(presenceJsonString)) {
                        CoreVoiceEventBroadcaster coreVoiceEventBroadcaster = CoreVoiceEventBroadcaster
                                .getInstance(context);
                        coreVoiceEventBroadcaster.broadcastPresenceStatus(presenceJsonString);
                    }
                }
            } else {
                // The value is passed unchanged, so "dnd" here is published for user "u1" as
                // {"u1":"do not disturb"}.
                PresencePublisher.getInstance(context).updateUserStatusAndPublish(availability);
            }
        }
    }
}
