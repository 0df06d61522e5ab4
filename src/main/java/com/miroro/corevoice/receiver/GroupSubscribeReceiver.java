/*
 * Turns local group broadcasts into group publishes. Once registerSubscribeReceiver has run,
 * onReceive takes the GroupEventMetadata from the extra that matches the action. When that
 * metadata reports subscribed or unsubscribed and a persisted profile exists, it passes the action
 * and the group ids to GroupPublisher. Unregistering does nothing when no manager was given.
 */
package com.miroro.corevoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corelib.data.GroupEventMetadata;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.groups.GroupPublisher;
import com.miroro.corevoice.init.InitUseCase;

/**
 *  A custom subscribe receiver to perform subscribe/unsubscribe to group
 */
public class GroupSubscribeReceiver extends BroadcastReceiver {

    private LocalBroadcastManager localBroadcastManager;

    public GroupSubscribeReceiver(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    /**
     *  Unregister the receiver
     */
    public void unregisterSubscribeReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(this);
        }
    }

    /**
     *  Register the Receiver, waiting for the broadcast to get fired
     */
    public void registerSubscribeReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.corevoice.SUBSCRIBE_TO_GROUP");
        intentFilter.addAction("com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String filteredAction = intent.getAction();
        // Both registered actions contain "group", so this check only drops intents with no action
        // or some other action.
        if (!TextUtils.isEmpty(filteredAction) && filteredAction.toLowerCase().contains("group")) {
            GroupEventMetadata groupEventBroadcastMetadata = null;
            if ("com.miroro.corevoice.SUBSCRIBE_TO_GROUP".equals(filteredAction)) {
                // The two actions use different extra keys, so a metadata object placed under the
                // other key is not read.
                groupEventBroadcastMetadata = intent.getParcelableExtra
                        ("SUBSCRIBE_TO_GROUP_EXTRA");
            } else if ("com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP".equals(filteredAction)) {
                groupEventBroadcastMetadata = intent.getParcelableExtra
                        ("UNSUBSCRIBE_TO_GROUP_EXTRA");
            }

            // Metadata that claims neither state is ignored, as is a missing extra.
            if (groupEventBroadcastMetadata != null &&
                    (groupEventBroadcastMetadata.isSubscribed() || groupEventBroadcastMetadata.isUnsubscribed())) {
                // The profile is only tested for null here; it is not passed on.
                CoreVoiceSDKProfile coreVoiceSDKProfile = InitUseCase.getPersistedProfile(context);
                if (coreVoiceSDKProfile != null) {
                    // The full action string is handed over as the status, e.g.
                    // "com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP".
                    GroupPublisher.getInstance(context).updateUserStatusAndPublish
                            (filteredAction, groupEventBroadcastMetadata
                                    .getGroupIds());
                }
            }
        }
    }
}
