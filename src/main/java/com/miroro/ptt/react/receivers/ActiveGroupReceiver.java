/*
 * Forwards local group-update broadcasts to the React app as "updateActiveGroup" events. The owner
 * builds it with a LocalBroadcastManager and a PttModule and calls registerReceiver to start
 * listening. It must call unregisterReceiver on the same manager to stop. In between, onReceive
 * unpacks the GroupUpdateEvent extra, and objToMap turns it into a map of group ids, user id and
 * action.
 */
package com.miroro.ptt.react.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.miroro.corevoice.model.GroupUpdateEvent;
import com.miroro.ptt.react.PttModule;
import com.miroro.ptt.react.util.ReadWriteUtils;

public class ActiveGroupReceiver extends BroadcastReceiver {

    private static final String TAG = "ActiveGroupReceiver";

    /**
     * The app receives each update under this event name, so both sides must use the same string.
     */
    private static final String updateActiveGroup = "updateActiveGroup";
    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    private static final String FIELD_USERID = "userId";
    private static final String FIELD_GROUPID = "groupId";

    public ActiveGroupReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.ptt.UPDATE_GROUP");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // The check repeats the filter's action, so an intent with any other action is ignored.
        if ("com.miroro.ptt.UPDATE_GROUP".equals(action)) {
            GroupUpdateEvent groupUpdateEvent = intent.getParcelableExtra("GROUP_EXTRA");
            // Nothing is sent, and nothing is logged, when the module is null or the intent
            // carries no GROUP_EXTRA parcel.
            if (null != pttModule && groupUpdateEvent != null) {
                Log.i(TAG, "Broadcasting group update to app ");
                ReadableMap readableMap = objToMap(groupUpdateEvent);
                pttModule.sendEventToApp(updateActiveGroup, readableMap);
            }
        }
    }

    private ReadableMap objToMap(GroupUpdateEvent groupUpdateEvent) {
        WritableMap readableMap = Arguments.createMap();


        // Group ids go out as an array under the singular key "groupId", built from the event's
        // set by ReadWriteUtils.
        readableMap.putArray(FIELD_GROUPID, ReadWriteUtils.getWritableArrayFromSet(groupUpdateEvent.getGroupIds()));
        readableMap.putString(FIELD_USERID, groupUpdateEvent.getUserId());
        // The "action" key is a literal, not one of the FIELD_ constants, so renaming it means
        // editing this line.
        readableMap.putString("action", groupUpdateEvent.getAction());

        return readableMap;
    }
}
