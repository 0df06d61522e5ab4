/*
 * Publishes the local user's presence status to MQTT through one shared instance.
 * updateUserStatusAndPublish takes the in-memory profile from InitUseCase, or the persisted one
 * when that is null. It builds the topic from the country code, store number, user id and status,
 * and turns the status into a one-key JSON object. It then hands the bytes to publishMessage,
 * which sends them on the shared MQTTConnection with the QoS that InitUseCase reports. For user
 * "u1" and status "DND" the payload is {"u1":"do not disturb"}.
 */
package com.miroro.corevoice.presence;

import android.content.Context;

import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.server.MQTTPublisher;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PresencePublisher implements MQTTPublisher {

    /**
     * Written in place of "dnd" in any letter case, so "DnD" and "dnd" both go out as this text.
     */
    public static final String DND_PAYLOAD = "do not disturb";

    private Context context;

    /**
     * Set on the first getInstance call and kept for the process, together with the Context passed
     * that first time.
     */
    private static PresencePublisher presencePublisher;

    private PresencePublisher(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their own context argument.
     */
    public static PresencePublisher getInstance(Context context) {
        if (presencePublisher == null)
            presencePublisher = new PresencePublisher(context);
        return presencePublisher;
    }

    @Override
    public void publishMessage(byte[] payload, String topic) {
        MQTTConnection mqttConnection = MQTTConnection.getMQTTConnectionInstance(context);
        // The connection and QoS are looked up on every publish rather than stored in the
        // publisher.
        mqttConnection.publishMessage(payload, topic, InitUseCase.getPublishQOS(context));
        Timber.i("Publishing Presence to " + topic + " topic");
    }

    /**
     * Publish the user status to the MQTT server
     *
     * @param userStatus User status
     */
    public void updateUserStatusAndPublish(final String userStatus) {
        CoreVoiceSDKProfile coreVoiceSDKProfile = InitUseCase
                .getCoreVoiceSDKProfile();
        if (coreVoiceSDKProfile == null) {
            coreVoiceSDKProfile = InitUseCase.getPersistedProfile(context);
            if (coreVoiceSDKProfile == null) {
                Timber.e("Found null coresdkprofile , cant post presence");
                return;
            }
        }
        final String topic = MQTTTopicsUtil.getPresenceTopicToPublish(
                coreVoiceSDKProfile.getCountryCode(),
                coreVoiceSDKProfile.getStoreNumber(),
                coreVoiceSDKProfile.getUserId(),
                userStatus);
        String presneceJson = getPresenceJsonString(coreVoiceSDKProfile, userStatus);
        Timber.i("presenceJson " + presneceJson);
        byte[] payloadArray = presneceJson.getBytes();
        // An empty array only comes from the "" that getPresenceJsonString returns on
        // JSONException, since a built JSON object prints at least "{}".
        if (payloadArray.length == 0) {
            Timber.e("Error while serialising");
            return;
        }
        publishMessage(payloadArray, topic);
    }

    /**
     * Create presence json payload
     *
     * @param profile          Core voice sdk profile
     * @param presenceStatus User status
     */
    private String getPresenceJsonString(final CoreVoiceSDKProfile profile,
                                         String presenceStatus) {
        try {
            // "dnd" is sent as its long form
            if ("dnd".equalsIgnoreCase(presenceStatus)) {
                presenceStatus = DND_PAYLOAD;
            }
            return new JSONObject().put(profile.getUserId(), presenceStatus)
                    .toString();
        } catch (JSONException e) {
            Timber.e("Error while serialising");
            return "";
        }
    }
}
