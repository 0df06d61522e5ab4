/*
 * Sends audio player state broadcasts to the React app as "isAudioPlaying" events. The receiver
 * listens for AUDIO_PLAYER_EVENT on its LocalBroadcastManager between registerReceiver and
 * unregisterReceiver. onReceive reads the PlayAudio parcel, and playAudioObjToMap turns it into
 * conversationId, userId and playing fields.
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
import com.miroro.corevoice.model.PlayAudio;
import com.miroro.ptt.react.PttModule;

public class PlayAudioReceiver extends BroadcastReceiver {

    private static final String TAG = "PlayAudioReceiver";
    private static final String isAudioPlaying = "isAudioPlaying";
    private static final String FIELD_PLAYING = "playing";
    private static final String FIELD_CONVERSATIONID = "conversationId";
    private static final String FIELD_USERID = "userId";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public PlayAudioReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.corevoice.AUDIO_PLAYER_EVENT");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    /**
     * The message id is sent as "conversationId" and the sender as "userId", so the app's keys
     * differ from the model's getter names.
     */
    private ReadableMap playAudioObjToMap(PlayAudio playAudio) {
        WritableMap readableMap = Arguments.createMap();
        readableMap.putString(FIELD_CONVERSATIONID, playAudio.getMessageId());
        readableMap.putString(FIELD_USERID, playAudio.getFromUserId());
        readableMap.putBoolean(FIELD_PLAYING, playAudio.isPlaying());
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action check: the parcel key alone decides, and an intent without play_audio_state
        // sends nothing.
        PlayAudio playAudio = intent.getParcelableExtra("play_audio_state");
        if (playAudio != null) {
            ReadableMap readableMap = playAudioObjToMap(playAudio);
            Log.i(TAG, "received audio event " + playAudio.isPlaying() + " from user " + playAudio.getFromUserId());
            // pttModule is used without a null check, so it must be non-null before the receiver
            // is registered.
            pttModule.sendEventToApp(isAudioPlaying, readableMap);
        }
    }
}
