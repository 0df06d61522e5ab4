/*
 * Passes each received-conversation broadcast to the React app as a "receivedConversation" event,
 * restarting the module's timer first. The receiver is bound to one LocalBroadcastManager.
 * registerReceiver listens for RECEIVED_CONVERSATION and unregisterReceiver stops it. onReceive
 * reads the ReceivedConversation parcel, and ObjToMap converts it into userId, missed, groupId and
 * isStore fields.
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
import com.miroro.corevoice.model.ReceivedConversation;
import com.miroro.ptt.react.PttModule;

public class ConversationReceiver extends BroadcastReceiver {

    private static final String TAG = "ConversationReceiver";
    /**
     * onReceive has to qualify this event name with the class name, because its local variable of
     * the same name shadows the field there.
     */
    private static final String receivedConversation = "receivedConversation";
    private static final String FIELD_MISSED = "missed";
    private static final String FIELD_USERID = "userId";
    private static final String FIELD_ISSTORE = "isStore";
    private static final String FIELD_GROUPID = "groupId";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public ConversationReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.corevoice.RECEIVED_CONVERSATION");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    /**
     * groupId is written as an int, or null for a conversation of no group, unlike other receivers
     * that send group ids as arrays.
     */
    private ReadableMap ObjToMap(ReceivedConversation conversation) {
        WritableMap readableMap = Arguments.createMap();
        // The sender is sent under "userId", taken from getFromUser.
        readableMap.putString(FIELD_USERID, conversation.getFromUser());
        readableMap.putBoolean(FIELD_MISSED, conversation.isMissed());
        // The null check is needed because putInt takes a primitive int, and unboxing a null group
        // id would throw NullPointerException.
        if (conversation.getGroupId() != null) {
            readableMap.putInt(FIELD_GROUPID, conversation.getGroupId());
        } else {
            readableMap.putNull(FIELD_GROUPID);
        }
        readableMap.putBoolean(FIELD_ISSTORE, conversation.isStore());
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // No action check is made: every intent delivered here is read for the
        // received_conversation parcel, and one without it is ignored.
        ReceivedConversation receivedConversation = intent.getParcelableExtra("received_conversation");
        if (receivedConversation != null) {
            // The timer is restarted before the event is sent, and only for intents that carry a
            // conversation parcel.
            pttModule.restartTimer();
            Log.i(TAG, "Received conversation from " + receivedConversation.getFromUser());
            ReadableMap readableMap = ObjToMap(receivedConversation);
            // pttModule is not null-checked, so it must be set before the receiver is registered.
            pttModule.sendEventToApp(ConversationReceiver.receivedConversation, readableMap);
        }
    }
}
