/*
 * Handles packets that arrive on a user, group or store topic. Each payload is unmarshalled, this
 * user's own packets are dropped, and whether the player is busy is checked. A stream's first
 * packet is announced to the app together with that busy flag, and a packet is played only when
 * the player is not busy.
 */
package com.miroro.corevoice.audiostream;

import android.content.Context;

import com.miroro.corelib.server.MQTTSubscriber;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.Conversation;
import com.miroro.corevoice.model.ReceivedConversation;
import com.miroro.corevoice.player.StreamPlayer;
import com.miroro.corevoice.util.AudioUtils;

/**
 * Plays the speech streams sent to this user's topic. A stream that starts while another is
 * playing, or while this user records, is not played and is reported as missed.
 */
public class AudioStreamSubscriber implements MQTTSubscriber {
    /**
     * Shared only for the user topic; the group and store subclasses are created directly.
     */
    private static AudioStreamSubscriber instance;
    protected final Context context;

    protected AudioStreamSubscriber(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for every later caller.
     */
    public static synchronized AudioStreamSubscriber getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamSubscriber(context);
        }
        return instance;
    }

    /** Who the stream came from, for the app. */
    protected ReceivedConversation receivedConversation(String fromUser, boolean missed) {
        return new ReceivedConversation(fromUser, missed, null);
    }

    @Override
    public void performAction(byte[] payload) {
        Conversation conversation = Conversation.unmarshall(payload);
        CoreVoiceSDKProfile profile = InitUseCase.getPersistedProfile(context);
        // group and store topics bring back this user's own streams
        if (profile != null && conversation.getSender().equalsIgnoreCase(profile.getUserId())) {
            return;
        }
        StreamPlayer player = StreamPlayer.getInstance(context);
        // Busy is checked again for each packet, so packets that arrive while busy are dropped one
        // by one and are not queued.
        boolean busy = player.isAnyAudioPacketBeingPlayedOrRecorded(conversation.getSender());
        if (AudioUtils.isFirstAudioPacket(conversation)) {
            // Only the start packet is announced, and busy becomes the missed flag. For example, a
            // start packet that arrives while this user records is reported as missed and is not
            // played.
            CoreVoiceEventBroadcaster.getInstance(context)
                    .broadcastReceivedConversation(receivedConversation(conversation.getSender(), busy));
        }
        if (!busy) {
            player.processAndPlayAudioPacket(conversation);
        }
    }
}
