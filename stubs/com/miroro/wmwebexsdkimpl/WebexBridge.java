// Stand-in for the closed calling SDK behind WebexBridgeInterface: calls are kept in memory, each
// with its details and state; there is no media, no sign-in and no calling server. Operations of
// sign-in, dialling and transfer are refused.
package com.miroro.wmwebexsdkimpl;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.miroro.calling.webex.WebexBridgeInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebexBridge implements WebexBridgeInterface {
    /** callId -> details: sumoMessageId, callerDisplayName, calleeType, state, muted, and from the push payload webexCallId, registrationId, extTrackingId, number. */
    private final Map<String, Map<String, String>> calls = new LinkedHashMap<>();

    private synchronized Map<String, String> call(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    @Override
    public synchronized void addIncomingCallToStore(String callId, String callerDisplayName, String callerType) {
        Map<String, String> details = new HashMap<>();
        details.put("sumoMessageId", callId);
        details.put("callerDisplayName", callerDisplayName == null ? "" : callerDisplayName);
        details.put("calleeType", callerType);
        details.put("state", "incoming");
        calls.put(callId, details);
    }

    @Override
    public synchronized void removeFromCallStore(String callId) {
        calls.remove(callId);
    }

    @Override
    public boolean isCallCleanupRequired(String callId) {
        Map<String, String> details = call(callId);
        return details != null && "ended".equals(details.get("state"));
    }

    @Override
    public synchronized boolean isCallAlreadyPresent(String callId) {
        return calls.containsKey(callId);
    }

    @Override
    public synchronized List<String> getCurrentCallIds() {
        return new ArrayList<>(calls.keySet());
    }

    /** callId -> state. */
    @Override
    public synchronized Map<String, String> getCurrentCalls() {
        Map<String, String> states = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : calls.entrySet()) {
            states.put(entry.getKey(), entry.getValue().get("state"));
        }
        return states;
    }

    @Override
    public void getCurrentCalls(Promise promise) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> entry : getCurrentCalls().entrySet()) {
            map.putString(entry.getKey(), entry.getValue());
        }
        promise.resolve(map);
    }

    @Override
    public void getCallHistory(Promise promise) {
        WritableArray history = Arguments.createArray();
        for (String callId : getCurrentCallIds()) {
            history.pushString(callId);
        }
        promise.resolve(history);
    }

    @Override
    public synchronized Map<String, String> getCallDetailById(String callId) {
        Map<String, String> details = call(callId);
        return details == null ? null : new HashMap<>(details);
    }

    @Override
    public void getCallerNumber(String callId, Promise promise) {
        Map<String, String> details = call(callId);
        if (details == null) {
            promise.reject("CALL_NOT_FOUND", "No call " + callId);
        } else {
            promise.resolve(details.get("number"));
        }
    }

    /** The push payload's calling number, call id and tracking ids. */
    @Override
    public WritableMap parseVoipPayload(String voipPayload) {
        WritableMap map = Arguments.createMap();
        try {
            JSONObject payload = new JSONObject(voipPayload);
            map.putString("number", payload.optString("callingNumber"));
            map.putString("callId", payload.optString("callId"));
            map.putString("registrationId", payload.optString("registrationId"));
            map.putString("extTrackingId", payload.optString("extTrackingId"));
        } catch (JSONException e) {
            map.putString("error", e.getMessage());
        }
        return map;
    }

    /** Joins the push to the newest stored call that has none yet; that call starts ringing. */
    @Override
    public synchronized void processIncomingCall(String deviceId, String payloadData, Promise promise) {
        JSONObject payload;
        try {
            payload = new JSONObject(payloadData);
        } catch (JSONException e) {
            promise.reject("INVALID_PAYLOAD", e.getMessage());
            return;
        }
        Map<String, String> target = null;
        for (Map<String, String> details : calls.values()) {
            if (!details.containsKey("webexCallId")) {
                target = details;
            }
        }
        if (target == null) {
            promise.reject("CALL_NOT_FOUND", "No stored call waits for this push");
            return;
        }
        target.put("webexCallId", payload.optString("callId"));
        target.put("registrationId", payload.optString("registrationId"));
        target.put("extTrackingId", payload.optString("extTrackingId"));
        target.put("number", payload.optString("callingNumber"));
        target.put("state", "ringing");
        promise.resolve(target.get("sumoMessageId"));
    }

    private synchronized boolean setState(String callId, String key, String value) {
        Map<String, String> details = call(callId);
        if (details == null) {
            return false;
        }
        details.put(key, value);
        return true;
    }

    private void settle(boolean found, String callId, Callback success, Callback failure) {
        if (found) {
            success.invoke(callId);
        } else {
            failure.invoke("No call " + callId);
        }
    }

    private void settle(boolean found, String callId, Promise promise) {
        if (found) {
            promise.resolve(callId);
        } else {
            promise.reject("CALL_NOT_FOUND", "No call " + callId);
        }
    }

    @Override
    public void answerIncomingCall(String mCallId, Callback success, Callback failure) {
        settle(setState(mCallId, "state", "connected"), mCallId, success, failure);
    }

    @Override
    public void answerCall(String mCallId, Promise promise) {
        settle(setState(mCallId, "state", "connected"), mCallId, promise);
    }

    @Override
    public void endCall(String mCallId, boolean local, Callback success, Callback failure) {
        boolean found;
        synchronized (this) {
            found = calls.remove(mCallId) != null;
        }
        settle(found, mCallId, success, failure);
    }

    @Override
    public void hangupCall(String mCallId, Promise promise) {
        boolean found;
        synchronized (this) {
            found = calls.remove(mCallId) != null;
        }
        settle(found, mCallId, promise);
    }

    @Override
    public void rejectCall(String callId, Promise promise) {
        hangupCall(callId, promise);
    }

    @Override
    public void toggleCallMute(String mCallId, boolean isMuted, boolean local, Callback success, Callback failure) {
        settle(setState(mCallId, "muted", String.valueOf(isMuted)), mCallId, success, failure);
    }

    @Override
    public void muteCall(String callId, Promise promise) {
        settle(setState(callId, "muted", "true"), callId, promise);
    }

    @Override
    public void unmuteCall(String callId, Promise promise) {
        settle(setState(callId, "muted", "false"), callId, promise);
    }

    @Override
    public void toggleHoldCall(String mCallId, boolean isOnHold, boolean local, Callback success, Callback failure) {
        settle(setState(mCallId, "state", isOnHold ? "held" : "connected"), mCallId, success, failure);
    }

    @Override
    public void holdCall(String mCallId) {
        setState(mCallId, "state", "held");
    }

    @Override
    public void holdCall(String callId, Promise promise) {
        settle(setState(callId, "state", "held"), callId, promise);
    }

    @Override
    public void resumeCall(String callId, Promise promise) {
        settle(setState(callId, "state", "connected"), callId, promise);
    }

    @Override
    public void sendDTMF(String callId, String digits, Promise promise) {
        settle(setState(callId, "dtmf", digits), callId, promise);
    }

    @Override
    public void putCallOnBluetoothHeadset(String callId, Promise promise) {
        settle(setState(callId, "audioRoute", "Bluetooth"), callId, promise);
    }

    @Override
    public void putCallOnHeadset(String callId, Promise promise) {
        settle(setState(callId, "audioRoute", "Headset"), callId, promise);
    }

    @Override
    public void putCallOnPhone(String callId, Promise promise) {
        settle(setState(callId, "audioRoute", "Phone"), callId, promise);
    }

    @Override
    public void putCallOnSpeaker(String callId, Promise promise) {
        settle(setState(callId, "audioRoute", "Speaker"), callId, promise);
    }

    @Override
    public void updateAudioSession(Promise promise) {
        promise.resolve(true);
    }

    @Override
    public Uri fetchLogFileUri() {
        return null;
    }

    private static void refuse(Promise promise) {
        promise.reject("NOT_AVAILABLE", "The calling SDK stand-in has no calling server");
    }

    @Override
    public void authorize(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, String mAccessCode, Promise promise) {
        refuse(promise);
    }

    @Override
    public void getAuthorizationUrl(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise) {
        refuse(promise);
    }

    @Override
    public void getUCConnectionStatus(Promise promise) {
        refuse(promise);
    }

    @Override
    public void loginWithAuthCode(String authCode, Promise promise) {
        refuse(promise);
    }

    @Override
    public void initialize(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise) {
        refuse(promise);
    }

    @Override
    public void deAuthorize(Promise promise) {
        refuse(promise);
    }

    @Override
    public void isAuthorized(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise) {
        promise.resolve(false);
    }

    @Override
    public void initializeAssistedTransfer(String fromCallId, String toCallId, Promise promise) {
        refuse(promise);
    }

    @Override
    public void finalizeAssistedTransfer(String fromCallId, String toCallId, Promise promise) {
        refuse(promise);
    }

    @Override
    public void directTransferCall(String callId, String target, Promise promise) {
        refuse(promise);
    }

    @Override
    public void cancelCall(Promise promise) {
        refuse(promise);
    }

    @Override
    public void dial(String mDnToCall, String consultMediaType, Promise promise) {
        refuse(promise);
    }
}
