/*
 * Turns group subscribe and unsubscribe results into React events named "subscribeToGroup" or
 * "unsubscribeFromGroup". One filter covers both actions. onReceive first maps the action to a
 * three-way Boolean with isSubscribedEvent, then getGroupEventMetaData picks the matching extra
 * key. It logs a success or failure line built by getSubscribeInfo and sends ObjToMap's groupIds,
 * isSubscribed and isUnsubscribed fields. Both flags are sent whichever action arrived, so the app
 * must read the one matching the event name.
 */
package com.miroro.ptt.react.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.miroro.corelib.data.GroupEventMetadata;
import com.miroro.ptt.react.PttModule;
import com.miroro.ptt.react.util.ReadWriteUtils;

public class GroupEventReceiver extends BroadcastReceiver {

    private static final String TAG = "GroupEventReceiver";
    private static final String subscribeToGroup = "subscribeToGroup";
    private static final String unsubscribeFromGroup = "unsubscribeFromGroup";
    private static final String FIELD_GROUPIDS = "groupIds";
    private static final String FIELD_ISUNSUBSCRIBED = "isUnsubscribed";
    private static final String FIELD_ISSUBSCRIBED = "isSubscribed";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public GroupEventReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.corevoice.SUBSCRIBE_TO_GROUP"); // Using the subscribe group action
        intentFilter.addAction("com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    /**
     * A null argument gives an empty map; onReceive checks for null first, so that branch is not
     * reached from it.
     */
    private ReadableMap ObjToMap(GroupEventMetadata eventMetaData) {
        WritableMap readableMap = Arguments.createMap();
        if (null != eventMetaData) {
            readableMap.putArray(FIELD_GROUPIDS, ReadWriteUtils.getWritableArrayFromSet(eventMetaData.getGroupIds()));
            readableMap.putBoolean(FIELD_ISSUBSCRIBED, eventMetaData.isSubscribed());
            readableMap.putBoolean(FIELD_ISUNSUBSCRIBED, eventMetaData.isUnsubscribed());
        }
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // TextUtils.isEmpty also covers null, so toLowerCase never runs on null. The "group"
        // substring test admits both registered actions. Any other action that passed would get
        // null from isSubscribedEvent and be logged as invalid.
        if (null != action && !TextUtils.isEmpty(action) && action.toLowerCase().contains("group")) {
            // A boxed Boolean: true for subscribe, false for unsubscribe, null for any other
            // action.
            Boolean isSubscribed = isSubscribedEvent(action);

            GroupEventMetadata eventMetaData = getGroupEventMetaData(intent, isSubscribed);
            if (null != eventMetaData) {
                Log.i(TAG, getSubscribeInfo(isSubscribed, eventMetaData) + eventMetaData.getGroupIds());
                ReadableMap readableMap = ObjToMap(eventMetaData);
                // Unboxing isSubscribed cannot throw here, because non-null metadata is only
                // returned for a non-null direction.
                pttModule.sendEventToApp(isSubscribed ? subscribeToGroup : unsubscribeFromGroup, readableMap);
            } else
                Log.e(TAG, "Received invalid eventMetadata ");
        }
    }

    /**
     * value chooses which flag decides the wording. For example, a subscribe action whose metadata
     * has isSubscribed false logs "Failure to subscribe to " followed by the group ids.
     */
    private String getSubscribeInfo(Boolean value, GroupEventMetadata eventMetaData) {
        if (value) {
            return eventMetaData.isSubscribed() ? "Subscribed to  " : "Failure to subscribe to ";
        } else {
            return eventMetaData.isUnsubscribed() ? "Unsubscribed to  " : "Failure to Unsubscribe to ";
        }

    }

    /**
     * A null direction returns null before any lookup. Otherwise the extra key follows the
     * direction: SUBSCRIBE_TO_GROUP_EXTRA for true, UNSUBSCRIBE_TO_GROUP_EXTRA for false.
     */
    private GroupEventMetadata getGroupEventMetaData(Intent intent, Boolean value) {

        if (null == value) {
            return null;
        }
        if (value) {
            return (GroupEventMetadata) intent.getParcelableExtra("SUBSCRIBE_TO_GROUP_EXTRA");
        } else {
            return (GroupEventMetadata) intent.getParcelableExtra("UNSUBSCRIBE_TO_GROUP_EXTRA");
        }

    }

    /**
     * Exact string comparison against the two actions that registerReceiver adds to the filter.
     */
    private Boolean isSubscribedEvent(String action) {
        return "com.miroro.corevoice.SUBSCRIBE_TO_GROUP".equals(action) ? true
                : "com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP".equals(action) ? false : null;
    }
}
