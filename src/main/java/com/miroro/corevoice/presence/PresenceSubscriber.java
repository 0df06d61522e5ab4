/*
 * Handles presence messages arriving from MQTT. performAction decodes the bytes, lets
 * InitUseCase.formatPresenceUpdateForDND rewrite the text and broadcasts the result to app
 * listeners. It then destroys the MQTT manager when the message names the persisted user and
 * contains "dnd".
 */
package com.miroro.corevoice.presence;

import android.content.Context;

import com.miroro.corelib.server.MQTTSubscriber;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.mqttmanager.MqttServiceManager;

import javax.inject.Inject;

import timber.log.Timber;

public class PresenceSubscriber implements MQTTSubscriber {
    private Context context;
    private CoreVoiceEventBroadcaster coreVoiceEventBroadcaster;

    @Inject
    public PresenceSubscriber(Context context) {
        this.context = context;
        coreVoiceEventBroadcaster = CoreVoiceEventBroadcaster.getInstance(context);
    }

    @Override
    public void performAction(byte[] payload) {
        String presenceDataReceived = new String(payload);
        Timber.i("presence received data " + presenceDataReceived);
        String communicatableString = InitUseCase
                .formatPresenceUpdateForDND(presenceDataReceived);
        // The broadcast comes first, so listeners see the update even when the connection is torn
        // down right after.
        broadCastPresence(communicatableString);
        if(isCurrentUserPresenceUpdate(communicatableString) && isCurrentUserOnDND
                (communicatableString)) {
            Timber.d("presence received data to set current user to dnd, disconnecting from " +
                    "mqtt" + communicatableString);
            MqttServiceManager.getInstance(context).destroyMqttManager();
        }
    }

    private boolean isCurrentUserPresenceUpdate(String dataReceived) {
        String userId = InitUseCase.getPersistedProfile(context).getUserId();
        // The payload is keyed by user id, e.g. {"u1":"dnd"}: the quoted id matches that key only,
        // not another id that contains it.
        return dataReceived.contains("\"" + userId + "\"");
    }

    private boolean isCurrentUserOnDND(String dataReceived) {
        // Plain substring test on the whole message, so "dnd" anywhere in it counts; the user-id
        // check above narrows it to messages about this user.
        return dataReceived.contains("dnd");
    }

    public void broadCastPresence(String presenceData) {
        coreVoiceEventBroadcaster.broadcastPresenceStatus(presenceData);
    }
}
