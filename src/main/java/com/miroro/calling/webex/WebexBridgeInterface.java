/*
 * Declares the call and session operations a bridge object offers, using three result styles.
 * Methods that take a React Native Promise hand their outcome back asynchronously. Methods that
 * take a success and a failure Callback report through whichever one is invoked. The rest return
 * values directly to native callers. Authorization, call store bookkeeping, incoming push
 * handling, transfers and audio routing all go through this one type, which WebexInterface hands
 * out.
 */
package com.miroro.calling.webex;

import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

public interface WebexBridgeInterface {

    void getCallerNumber(String callId, Promise promise);

    /**
     * Takes the same five credential arguments as getAuthorizationUrl, initialize and
     * isAuthorized, plus an access code.
     */
    void authorize(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, String mAccessCode, Promise promise);

    Uri fetchLogFileUri();

    List<String> getCurrentCallIds();

    /**
     * Synchronous twin of the Promise overload below, for callers that need the map directly
     * rather than through a Promise.
     */
    Map<String, String> getCurrentCalls();

    void getCurrentCalls(Promise promise);

    void getCallHistory(Promise promise);

    /**
     * removeFromCallStore, isCallCleanupRequired and isCallAlreadyPresent take the same callId
     * that is passed here.
     */
    void addIncomingCallToStore(String callId, String callerDisplayName, String callerType);

    void removeFromCallStore(String callId);

    boolean isCallCleanupRequired(String callId);

    boolean isCallAlreadyPresent(String callId);

    void getAuthorizationUrl(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise);

    void getUCConnectionStatus(Promise promise);

    void loginWithAuthCode(String authCode, Promise promise);

    void initialize(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise);

    void deAuthorize(Promise promise);

    void isAuthorized(String mClientId, String mClientSecret, String mRedirectUri, String mScope, String mState, Promise promise);

    void processIncomingCall(String deviceId, String payloadData, Promise promise);

    /**
     * Returns a WritableMap synchronously, unlike processIncomingCall, which answers through its
     * Promise.
     */
    WritableMap parseVoipPayload(String voipPayload);

    void sendDTMF(String callId, String digits, Promise promise);

    void initializeAssistedTransfer(String fromCallId, String toCallId, Promise promise);

    void finalizeAssistedTransfer(String fromCallId, String toCallId, Promise promise);

    void directTransferCall(String callId, String target, Promise promise);

    void cancelCall(Promise promise);

    /* Get call data for given call id */

    Map<String, String> getCallDetailById(String callId);

    void muteCall(String callId, Promise promise);

    void unmuteCall(String callId, Promise promise);

    void toggleCallMute(String mCallId, boolean isMuted, boolean local, Callback success, Callback failure);

    /**
     * Overload with no Promise or callbacks, so its caller gets no result back; the Promise form
     * is declared further down.
     */
    void holdCall(String mCallId);

    void toggleHoldCall(String mCallId, boolean isOnHold, boolean local, Callback success, Callback failure);

    void endCall(String mCallId, boolean local, Callback success, Callback failure);

    void answerCall(String mCallId, Promise promise);

    void resumeCall(String callId, Promise promise);

    void holdCall(String callId, Promise promise);

    void answerIncomingCall(String mCallId, Callback success, Callback failure);

    void rejectCall(String callId, Promise promise);

    void dial(String mDnToCall, String consultMediaType, Promise promise);

    void hangupCall(String mCallId, Promise promise);

    void putCallOnBluetoothHeadset(String callId, Promise promise);

    void putCallOnHeadset(String callId, Promise promise);

    void putCallOnPhone(String callId, Promise promise);

    void putCallOnSpeaker(String callId, Promise promise);

    void updateAudioSession(Promise promise);

}
