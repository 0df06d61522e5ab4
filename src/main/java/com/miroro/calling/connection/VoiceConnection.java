/*
 * Each connection keeps the attribute map that VoiceConnectionService built for it and sends that
 * map with every broadcast. DTMF and audio-route broadcasts send a copy that has one extra key.
 * Every ending path sets a DisconnectCause, destroys the connection and removes it from
 * VoiceConnectionService.currentConnections. Audio state changes also go to the app's
 * CallAudioRouteManager, which is reached through a Hilt entry point.
 */
package com.miroro.calling.connection;

import android.content.Context;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;

import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint;

import dagger.hilt.android.EntryPointAccessors;

import java.util.HashMap;

/**
 * One call in Telecom. Each action Telecom or the app takes on it is applied and reported to
 * CallConnectionModule as the matching ACTION_* broadcast.
 */
public class VoiceConnection extends Connection {
    private final Context context;
    private final HashMap<String, String> attributes;
    /**
     * The last mute state seen, so only a change in mute sends a broadcast. It starts false, so
     * the first muted state reports ACTION_MUTE_CALL.
     */
    private boolean isMuted = false;

    VoiceConnection(Context context, HashMap<String, String> attributes) {
        this.context = context;
        this.attributes = attributes;
        // Telecom offers mute and hold only for a connection that declares these capabilities.
        setConnectionCapabilities(CAPABILITY_MUTE | CAPABILITY_SUPPORT_HOLD);
    }

    @Override
    public void onShowIncomingCallUi() {
        VoiceConnectionService.sendBroadcast(context, "ACTION_SHOW_INCOMING_CALL_UI", attributes);
    }

    @Override
    public void onSilence() {
        VoiceConnectionService.sendBroadcast(context, "ACTION_ON_SILENCE_INCOMING_CALL", attributes);
    }

    @Override
    public void onAnswer() {
        // The call is made active before the broadcast, so it is already active by the time
        // ACTION_ANSWER_CALL goes out.
        setActive();
        VoiceConnectionService.sendBroadcast(context, "ACTION_ANSWER_CALL", attributes);
    }

    @Override
    public void onAnswer(int videoState) {
        // The video state is not used: every answer takes the audio path above.
        onAnswer();
    }

    @Override
    public void onDisconnect() {
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        end("ACTION_END_CALL");
    }

    @Override
    public void onAbort() {
        // An abort is treated as a local hang-up and reports ACTION_END_CALL.
        onDisconnect();
    }

    @Override
    public void onReject() {
        // A rejection reports the same ACTION_END_CALL as a hang-up; only the DisconnectCause
        // given to Telecom differs, REJECTED here and LOCAL there.
        setDisconnected(new DisconnectCause(DisconnectCause.REJECTED));
        end("ACTION_END_CALL");
    }

    @Override
    public void onHold() {
        setOnHold();
        VoiceConnectionService.sendBroadcast(context, "ACTION_HOLD_CALL", attributes);
    }

    @Override
    public void onUnhold() {
        setActive();
        VoiceConnectionService.sendBroadcast(context, "ACTION_UNHOLD_CALL", attributes);
    }

    @Override
    public void onPlayDtmfTone(char c) {
        // A copy is used so the DTMF key never enters the shared attribute map, where every later
        // broadcast for this call would carry it.
        HashMap<String, String> dtmf = new HashMap<>(attributes);
        dtmf.put("DTMF", Character.toString(c));
        VoiceConnectionService.sendBroadcast(context, "ACTION_DTMF_TONE", dtmf);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState state) {
        // Example: Telecom reports muted twice in a row. The first report flips isMuted to true
        // and broadcasts; the second sends nothing.
        if (state.isMuted() != isMuted) {
            isMuted = state.isMuted();
            VoiceConnectionService.sendBroadcast(context, isMuted ? "ACTION_MUTE_CALL" : "ACTION_UNMUTE_CALL", attributes);
        }
        // The route broadcast goes out on every audio state change, even when only the mute state
        // changed.
        HashMap<String, String> route = new HashMap<>(attributes);
        route.put("output", CallAudioState.audioRouteToString(state.getRoute()));
        VoiceConnectionService.sendBroadcast(context, "ACTION_DID_CHANGE_AUDIO_ROUTE", route);
        // Looked up from the application-level Hilt component on each change. AudioModule provides
        // one singleton manager, so every connection reaches the same one.
        CallAudioRouteEntryPoint entryPoint = EntryPointAccessors.fromApplication(
                context.getApplicationContext(), CallAudioRouteEntryPoint.class);
        entryPoint.callAudioRouteManager().validateAndSyncAudioRoute(this, state);
    }

    /** Ends the call for the given DisconnectCause code, without telling the module. */
    public void reportDisconnect(int reason) {
        setDisconnected(new DisconnectCause(reason));
        destroy();
        // Removing by EXTRA_CALL_UUID lets removeConnection reset hasOutgoingCall once no call is
        // left.
        VoiceConnectionService.removeConnection(attributes.get("EXTRA_CALL_UUID"));
    }

    /**
     * Used by both onDisconnect and onReject. It broadcasts first, then destroys the connection
     * and removes it from the service's map.
     */
    private void end(String action) {
        VoiceConnectionService.sendBroadcast(context, action, attributes);
        destroy();
        VoiceConnectionService.removeConnection(attributes.get("EXTRA_CALL_UUID"));
    }
}
