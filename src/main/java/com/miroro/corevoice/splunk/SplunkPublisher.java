/*
 * Builds a metrics payload for a received audio packet and publishes it as JSON over the shared
 * MQTT connection. updatePayloadForSplunkPublish takes the sender's client id, the logged-in
 * user's audio topic and store number from the persisted profile, and the packet's timing and
 * number from the conversation. It then passes the serialized bytes to publishMessage with the
 * metrics topic. One instance is kept in a static field and reused.
 */
package com.miroro.corevoice.splunk;

import android.content.Context;

import com.google.gson.Gson;
import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.server.MQTTPublisher;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.Conversation;
import com.miroro.corevoice.model.SplunkPayload;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import timber.log.Timber;

public class SplunkPublisher implements MQTTPublisher {


    private Context context;
    private static SplunkPublisher splunkPublisher;

    MQTTConnection mqttConnection;

    private SplunkPublisher(Context context) {
        this.context = context;
        mqttConnection = MQTTConnection.getMQTTConnectionInstance(context);
    }


    /**
     * Creates the single instance lazily; the context passed on later calls is ignored.
     */
    public static SplunkPublisher getInstance(Context context) {
        if (splunkPublisher == null) {
            splunkPublisher = new SplunkPublisher(context);
        }
        return splunkPublisher;
    }

    @Override
    public void publishMessage(byte[] message, String topic) {
        // Looks up the connection on every publish rather than using the field set in the
        // constructor, and reads the QoS from InitUseCase each time.
        MQTTConnection.getMQTTConnectionInstance(context).publishMessage(message, topic,
                InitUseCase.getPublishQOS(context));
        Timber.i("Publishing metrics to: %s", topic);
    }

    public void updatePayloadForSplunkPublish(Conversation conversation, int expectedPacketsIDs) {

        String senderTopic = InitUseCase.getClientIdOfSenderOfAudio(conversation.getSender());
        String receiverTopic = getLoggedInUserAudioTopic();
        // Latency is derived from the conversation timestamp, and packet loss from its packet
        // number against expectedPacketsIDs; both calculations happen inside the builder.
        SplunkPayload splunkPayload = new SplunkPayload.Builder()
                .setClientId(senderTopic)
                .setTopic(receiverTopic)
                .setChannelId(conversation.getChannelId())
                .setMessageId(conversation.getMessageId())
                .setLatency(conversation.getTimestamp())
                .setPacketLossRate(conversation.getPacketNumber(), expectedPacketsIDs)
                .setStoreNumber(getLoggedInUserStoreNumber())
                .build();
        Gson gson = new Gson();

        Timber.d("Received conv packet Number " + conversation.getPacketNumber());
        Timber.d("latency " + splunkPayload.getLatency());
        Timber.d(splunkPayload.toString());
        String splunkPayloadString = gson.toJson(splunkPayload);
        // getBytes encodes with the platform default charset.
        publishMessage(splunkPayloadString.getBytes(), getMetricsTopic());

    }

    private String getMetricsTopic() {
        return MQTTTopicsUtil.getMetricsTopic();
    }

    private String getLoggedInUserAudioTopic() {
        CoreVoiceSDKProfile profile = InitUseCase.getPersistedProfile(context);

        // Builds the user topic from country code, store number and user id, then drops its first
        // character.
        return MQTTTopicsUtil.getUserTopic(
                profile.getCountryCode(),
                profile.getStoreNumber(),
                profile.getUserId()).substring(1);
    }

    private String getLoggedInUserStoreNumber() {
        return InitUseCase.getPersistedProfile(context).getStoreNumber();
    }
}
