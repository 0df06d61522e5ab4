/*
 * Contract for a player of live audio packets: set up output, check whether a sender may play,
 * play a packet, and track first-packet and rejection flags.
 */
package com.miroro.corevoice.player;

import com.miroro.corevoice.model.Conversation;

public interface IStreamPlayer {

     void initPlayer();
     boolean isAnyAudioPacketBeingPlayedOrRecorded(String senderId);
     void processAndPlayAudioPacket(Conversation conversation);
     boolean isFirstAudioPacketPlayed();
     boolean isAudioPacketNotRejected();
     void resetAudioPacketRejection();
     void audioPacketRejected(boolean status);
}
