/*
 * Forwards presence broadcasts, a JSON string mapping user ids to statuses, to the React app as
 * "updatePresence" events. registerReceiver listens for UPDATE_PRESENCE on the given
 * LocalBroadcastManager, and unregisterReceiver stops it. onReceive reads the PRESENCE_EXTRA
 * string, and StringToMap parses it with Gson into a flat map. Parse errors are logged but still
 * produce an event, carrying whatever keys were written before the failure.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miroro.ptt.react.PttModule;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PresenceReceiver extends BroadcastReceiver {

    private static final String TAG = "PresenceReceiver";
    private static final String updatePresence = "updatePresence";
    private static final String FIELD_USERID = "userId";
    private static final String FIELD_STATUS = "status";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public PresenceReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.ptt.UPDATE_PRESENCE");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    /**
     * The input is a JSON object of userId to status. Each user's status is kept under its user id,
     * and userId/status hold the last pair: {"a":"on","b":"off"} gives a on, b off, userId b, status off.
     */
    private ReadableMap StringToMap(String string) {
        WritableMap readableMap = Arguments.createMap();
        try {
            final Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, so
            // Gson builds a map of strings.
            Type stringMap = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // Gson returns null for a null or empty string; the loop then throws
            // NullPointerException, which is caught below, and the map is sent empty.
            Map<String, String> presenceMap = gson.fromJson(string, stringMap);
            // HashMap iteration order is unspecified, so with several users the pair left in
            // userId and status is not fixed. A user id of "userId" or "status" overwrites those
            // summary keys.
            for (Map.Entry<String, String> entry : presenceMap.entrySet()) {
                readableMap.putString(FIELD_USERID, entry.getKey());
                readableMap.putString(FIELD_STATUS, entry.getValue());
                readableMap.putString(entry.getKey(), entry.getValue());
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Incorrect/Invalid string found");
        } catch (Exception e) {
            Log.e(TAG, "Exception while converting presence string to key-value", e);
        }
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String presence = intent.getStringExtra("PRESENCE_EXTRA");
        final String action = intent.getAction();

        // The presence string is read before this check but used only when the action matches and
        // the module is set.
        if ("com.miroro.ptt.UPDATE_PRESENCE".equals(action) && null != pttModule) {
            Log.i(TAG, "Broadcasting presence to app ");
            ReadableMap readableMap = StringToMap(presence);
            pttModule.sendEventToApp(updatePresence, readableMap);
        }
    }
}
