/*
 * Sends Core Voice events to receivers in the same process through LocalBroadcastManager.
 * getInstance must run first, because it creates the single instance and stores, in a static
 * field, the LocalBroadcastManager that every broadcast method uses. Each broadcast method builds
 * a fresh Intent with one of the public action strings as its action. It attaches the payload
 * under the matching extra key, logs the action through Timber and sends the Intent. A receiver
 * must register for the same action string and read the same extra key to get the payload back.
 */
package com.miroro.corevoice.broadcast;

import static com.miroro.corevoice.constants.CoreVoiceConstants.RECEIVED_CONVERSATION;
import static com.miroro.corevoice.constants.CoreVoiceConstants.RECORD_AUDIO_STATE;
import static com.miroro.corevoice.constants.PlayerConstants.PLAY_AUDIO_STATE;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.model.AudioCurrentPositionMetadata;
import com.miroro.corevoice.model.GroupUpdateEvent;
import com.miroro.corevoice.model.PlayAudio;
import com.miroro.corevoice.model.ReceivedConversation;
import com.miroro.corevoice.model.RecordAudio;

import timber.log.Timber;

/**
 * This class encapsulates methods of {@link LocalBroadcastManager} specific to Core Voice.
 *
 */
@SuppressWarnings("PMD")
public class CoreVoiceEventBroadcaster {

    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static CoreVoiceEventBroadcaster coreVoiceEventBroadcaster;

    /**
     * Only getInstance creates instances, and it sets this field at the same time, so any instance
     * can rely on it being non-null.
     */
    private static LocalBroadcastManager localBroadcastManager;

    /**
     * Action strings that receivers filter on. Changing one breaks every receiver registered for
     * the old value.
     */
    public static final String PLAY_AUDIO_INTENT_FILTER = "com.miroro.corevoice.AUDIO_PLAYER_EVENT";
    public static final String RECEIVED_CONVERSATION_INTENT_FILTER = "com.miroro.corevoice.RECEIVED_CONVERSATION";

    public static final String RECORD_AUDIO_INTENT_FILTER = "com.miroro.corevoice.RECORD_AUDIO_INTENT_FILTER";

    public static final String UPDATE_PRESENCE = "com.miroro.ptt.UPDATE_PRESENCE";

    public static final String PLAY_AUDIO_POSITION_INTENT_FILTER = "com.miroro.ptt.PLAY_AUDIO_POSITION";

    /**
     * Extra keys paired with the actions: position metadata, network boolean, presence string and
     * group update.
     */
    public static final String PLAY_AUDIO_POSITION_EXTRA = "PLAY_AUDIO_POSITION_EXTRA";

    public static final String NETWORK_STATUS_EXTRA = "NETWORK_STATUS_EXTRA";

    public static final String PRESENCE_EXTRA = "PRESENCE_EXTRA";

    public static final String GROUP_EXTRA = "GROUP_EXTRA";

    public static final String UPDATE_GROUP = "com.miroro.ptt.UPDATE_GROUP";

    public static final String CORE_VOICE_NETWORK_CONNECTION_STATUS =
            "com.miroro.corevoice.NETWORK_CONNECTION_STATUS";

    public static final String CORE_VOICE_RESTART_SERVICE_ACTION =
            "com.miroro.corevoice.RESTART_BACKGROUND_SERVICE";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CoreVoiceEventBroadcaster() {
    }

    @SuppressWarnings("PMD")
    public static CoreVoiceEventBroadcaster getInstance(Context context) {
        // Only the first call creates the instance and takes a LocalBroadcastManager from its
        // context. Later calls ignore their context argument and return the same instance.
        if (null == coreVoiceEventBroadcaster) {
            coreVoiceEventBroadcaster = new CoreVoiceEventBroadcaster();
            setupLocalBroadcastManager(context);
        }
        return coreVoiceEventBroadcaster;
    }

    private static void setupLocalBroadcastManager(Context context) {
        // Stored statically and reused by every broadcast method for the life of the process.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void broadcastPlayAudioEvent(PlayAudio broadcastData) {
        Intent intent = new Intent();
        intent.setAction(PLAY_AUDIO_INTENT_FILTER);
        // Receivers of PLAY_AUDIO_INTENT_FILTER read the PlayAudio back with the PLAY_AUDIO_STATE
        // key from PlayerConstants.
        intent.putExtra(PLAY_AUDIO_STATE, broadcastData);
        Timber.i("Broadcast sent for this Intent Action: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastRecordAudioEvent(RecordAudio broadcastData) {
        Intent intent = new Intent();
        intent.setAction(RECORD_AUDIO_INTENT_FILTER);
        // The recording state goes under RECORD_AUDIO_STATE from CoreVoiceConstants, so receivers
        // must use that exact key.
        intent.putExtra(RECORD_AUDIO_STATE, broadcastData);
        Timber.i("Broadcast sent for this Intent Action: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastReceivedConversation(ReceivedConversation receivedConversation) {
        Intent intent = new Intent();
        intent.setAction(RECEIVED_CONVERSATION_INTENT_FILTER);
        // Uses the RECEIVED_CONVERSATION key from CoreVoiceConstants, not a key defined in this
        // class.
        intent.putExtra(RECEIVED_CONVERSATION, receivedConversation);
        Timber.i("Broadcast sent for this Intent Action: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastPresenceStatus(String receivePresenceStatus) {
        Intent intent = new Intent();
        intent.setAction(UPDATE_PRESENCE);
        // Presence is sent as a plain String under PRESENCE_EXTRA with the UPDATE_PRESENCE action.
        intent.putExtra(PRESENCE_EXTRA, receivePresenceStatus);
        Timber.i("Broadcast sent for this Intent Action: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastGroupUpdate(GroupUpdateEvent groupUpdate) {
        Intent intent = new Intent();
        intent.setAction(UPDATE_GROUP);
        // The GroupUpdateEvent goes under GROUP_EXTRA with the UPDATE_GROUP action.
        intent.putExtra(GROUP_EXTRA, groupUpdate);
        Timber.i("Broadcast sent for this Intent Action: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastNetworkStatusEvent(boolean isConnected) {
        Intent intent = new Intent();
        intent.setAction(CORE_VOICE_NETWORK_CONNECTION_STATUS);
        // Stored as a boolean, so receivers read it with getBooleanExtra and must choose a default
        // for when it is absent.
        intent.putExtra(NETWORK_STATUS_EXTRA, isConnected);
        // Logs the connection state as well as the action, while the other methods log only the
        // action.
        Timber.i("Broadcasting network availability event: %s, connection status: %s",
                intent.getAction(),isConnected);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void broadcastCurrentAudioPositionEvent(AudioCurrentPositionMetadata audioCurrentPositionMetadata) {
        Intent intent = new Intent();
        intent.setAction(PLAY_AUDIO_POSITION_INTENT_FILTER);
        // Receivers of PLAY_AUDIO_POSITION_INTENT_FILTER read the metadata under
        // PLAY_AUDIO_POSITION_EXTRA.
        intent.putExtra(PLAY_AUDIO_POSITION_EXTRA, audioCurrentPositionMetadata);
        Timber.i("Broadcasting audio position: %s", intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }
}
