/*
 * Builds Conversation packets from a channel id, packet number, status and audio, then publishes
 * them over the shared MQTT connection. sendStatus with a topic frames a stream: it tells the app
 * first and then publishes an empty packet. sendAudioUpdate carries the audio in between.
 */
package com.miroro.corevoice.audiostream;

import android.content.Context;

import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.server.MQTTPublisher;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.Conversation;
import com.miroro.corevoice.model.RecordAudio;

/**
 * Sends this user's speech: a start packet (status 0), audio packets (status 1) and an end packet
 * (status 2) of one stream to a topic, and tells the app when recording starts and ends.
 */
public class AudioStreamPublisher implements MQTTPublisher {
    private static final int START_STREAM = 0;
    /**
     * No constant for the end status is declared here; callers pass it to sendStatus.
     */
    private static final int AUDIO_STREAM = 1;
    private final Context context;

    public AudioStreamPublisher(Context context) {
        this.context = context;
    }

    private String userId() {
        CoreVoiceSDKProfile profile = InitUseCase.getPersistedProfile(context);
        // With no saved profile the sender is "", and the app still receives the event.
        return profile == null ? "" : profile.getUserId();
    }

    /** Recording to a file: only the app hears of it. */
    public void sendStatus(int streamStatus) {
        CoreVoiceEventBroadcaster.getInstance(context)
                .broadcastRecordAudioEvent(new RecordAudio(userId(), streamStatus == START_STREAM));
    }

    public void sendStatus(int streamStatus, String topic, String channelId, int packetNumber) {
        sendStatus(streamStatus);
        // Status packets carry an empty array, never null, so marshall always receives audio
        // bytes.
        publish(streamStatus, topic, channelId, packetNumber, new byte[0]);
    }

    public void sendAudioUpdate(byte[] audioData, String topic, String channelId, int packetNumber) {
        publish(AUDIO_STREAM, topic, channelId, packetNumber, audioData);
    }

    private void publish(int streamStatus, String topic, String channelId, int packetNumber, byte[] audioData) {
        Conversation conversation = new Conversation();
        conversation.setChannelId(channelId);
        // The message id is the channel id, so every packet of one stream shares it.
        conversation.setMessageId(channelId);
        conversation.setSender(userId());
        conversation.setPacketNumber(packetNumber);
        conversation.setStreamStatus(streamStatus);
        // Each packet is stamped when it is published, not when its audio was recorded.
        conversation.setTimestamp(System.currentTimeMillis());
        conversation.setAudioData(audioData);
        publishMessage(Conversation.marshall(conversation), topic);
    }

    @Override
    public void publishMessage(byte[] message, String topic) {
        // The QOS is read again on every publish, so a change takes effect for the next packet.
        MQTTConnection.getMQTTConnectionInstance(context).publishMessage(message, topic, InitUseCase.getPublishQOS(context));
    }
}
