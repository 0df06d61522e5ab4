/*
 * Relays audio playback position broadcasts to the React app as "audioPlayback" events.
 * registerReceiver subscribes to the PLAY_AUDIO_POSITION action on the given
 * LocalBroadcastManager, and unregisterReceiver removes it. Between those calls, onReceive reads
 * the AudioCurrentPositionMetadata parcel and logs it. audioPlaybackObjToMap then flattens it into
 * status, id and currentPosition fields for the app.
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
import com.miroro.corevoice.model.AudioCurrentPositionMetadata;
import com.miroro.ptt.react.PttModule;

public class AudioPlayBackReceiver extends BroadcastReceiver {

    private static final String TAG = "AudioPlayBackReceiver";

    private static final String audioPlayback = "audioPlayback";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_ID = "id";
    private static final String FIELD_CURRENT_POSITION = "currentPosition";

    private LocalBroadcastManager localBroadcastManager;
    private PttModule pttModule;

    public AudioPlayBackReceiver(LocalBroadcastManager localBroadcastManager, PttModule pttModule) {
        this.localBroadcastManager = localBroadcastManager;
        this.pttModule = pttModule;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.miroro.ptt.PLAY_AUDIO_POSITION");
        localBroadcastManager.registerReceiver(this, intentFilter);
    }

    public void unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(this);
    }

    /**
     * The model's state is sent as "status" and its uuid as "id", so the app sees renamed keys;
     * currentPosition is always written through putDouble, so the app receives it as a plain
     * number.
     */
    private ReadableMap audioPlaybackObjToMap(AudioCurrentPositionMetadata audioCurrentPositionMetadata) {
        WritableMap readableMap = Arguments.createMap();
        readableMap.putString(FIELD_STATUS, audioCurrentPositionMetadata.getState());
        readableMap.putString(FIELD_ID, audioCurrentPositionMetadata.getUuid());
        readableMap.putDouble(FIELD_CURRENT_POSITION, audioCurrentPositionMetadata.getCurrentPosition());
        return readableMap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // Only the position action is converted; any other action falls through without an event
        // or a log line.
        if ("com.miroro.ptt.PLAY_AUDIO_POSITION".equals(action)) {
            AudioCurrentPositionMetadata audioCurrentPositionMetadata = (AudioCurrentPositionMetadata) intent.getParcelableExtra("PLAY_AUDIO_POSITION_EXTRA");
            // A missing or wrongly keyed extra yields null and the broadcast is skipped.
            if (audioCurrentPositionMetadata != null) {
                ReadableMap readableMap = audioPlaybackObjToMap(audioCurrentPositionMetadata);
                Log.i(TAG, "received playback event state: " + audioCurrentPositionMetadata.getState()
                        + " currentPosition: " + audioCurrentPositionMetadata.getCurrentPosition() + " uuid: "
                        + audioCurrentPositionMetadata.getUuid());
                // pttModule is used here without a null check, so the receiver needs a non-null
                // module before registerReceiver is called.
                pttModule.sendEventToApp(audioPlayback, readableMap);
            }
        }
    }
}
