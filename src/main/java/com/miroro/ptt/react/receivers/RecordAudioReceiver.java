/*
 * Sends recording state broadcasts to the React app as "isRecording" events. Between
 * registerReceiver and unregisterReceiver it listens for RECORD_AUDIO_INTENT_FILTER on its
 * LocalBroadcastManager. onReceive reads the RecordAudio parcel, and recordAudioObjToMap turns it
 * into conversationId, userId and recording fields.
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
import com.miroro.corevoice.model.RecordAudio;
import com.miroro.ptt.react.PttModule;

public class RecordAudioReceiver extends BroadcastReceiver {

    private static final String TAG = "RecordAudioReceiver";

    private static final String isRecording = "isRecording";
    private static final String FIELD_RECORDING = "recording";
    private static final String FIELD_CONVERSATIONID = "conversationId";
    private static final String FIELD_USERID = "userId";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public RecordAudioReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.corevoice.RECORD_AUDIO_INTENT_FILTER");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    /**
     * The message id goes out as "conversationId", the same key PlayAudioReceiver uses for the
     * message id of played audio.
     */
    private ReadableMap recordAudioObjToMap(RecordAudio recordAudio) {
        WritableMap readableMap = Arguments.createMap();
        readableMap.putString(FIELD_CONVERSATIONID, recordAudio.getMessageId());
        readableMap.putString(FIELD_USERID, recordAudio.getUserId());
        readableMap.putBoolean(FIELD_RECORDING, recordAudio.isRecording());
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action check: any intent delivered here is read for record_audio_state, and one
        // without it sends nothing.
        RecordAudio recordAudio = intent.getParcelableExtra("record_audio_state");
        if (recordAudio != null) {
            ReadableMap readableMap = recordAudioObjToMap(recordAudio);
            Log.i(TAG, "Audio : Recording status " + recordAudio.isRecording());
            // pttModule has no null check here, so a receiver built with a null module would throw
            // on the first parcel.
            pttModule.sendEventToApp(isRecording, readableMap);
        }
    }
}
