/*
 * All state is static and is changed through the static setters. canAcceptCall reads the flags to
 * decide whether a Telecom request gets a real connection or a failed BUSY connection plus a
 * failure broadcast. A real incoming connection starts ringing and a real outgoing one starts
 * dialing. Broadcasts go out through LocalBroadcastManager on the application context. Until
 * startObserving runs, they are queued in order and then delivered together. Connections leave
 * currentConnections only through removeConnection.
 */
package com.miroro.calling.connection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Telecom connection service: it creates a VoiceConnection for each call Telecom hands
 * it, keyed by the call's EXTRA_CALL_UUID, and tells CallConnectionModule about every change
 * through local ACTION_* broadcasts carrying an "attributeMap".
 */
public class VoiceConnectionService extends ConnectionService {
    private static final String TAG = "VoiceConnectionService";

    /**
     * Keyed by EXTRA_CALL_UUID. ConcurrentHashMap accepts no null keys, so createConnection throws
     * when the request carried no EXTRA_CALL_UUID.
     */
    public static final Map<String, VoiceConnection> currentConnections = new ConcurrentHashMap<>();
    /**
     * Set when an outgoing connection is created; removeConnection resets it only once no
     * connection is left.
     */
    public static Boolean hasOutgoingCall = false;

    /**
     * Read together with isInitialized and canMakeMultipleCalls by canAcceptCall for every new
     * connection. No call is accepted until both isAvailable and isInitialized have been set true.
     */
    private static Boolean isAvailable = false;
    private static Boolean isInitialized = false;
    /**
     * Once setReachable sets it, it stays true. While it is false, each outgoing call first asks
     * JS to confirm that it is listening.
     */
    private static Boolean isReachable = false;
    /**
     * When true, a new call is allowed alongside existing ones; when false, a call is admitted
     * only if currentConnections is empty.
     */
    private static Boolean canMakeMultipleCalls = true;
    private static PhoneAccountHandle phoneAccountHandle;
    /** Broadcasts sent before the module has started observing wait here. */
    private static boolean isObserving = false;
    /**
     * Guarded, together with isObserving and broadcastContext, by the class lock that
     * startObserving and sendBroadcast share.
     */
    private static final List<Intent> pendingBroadcasts = new ArrayList<>();
    /**
     * The application context of the most recent sendBroadcast caller, which startObserving needs
     * to deliver the queue.
     */
    private static Context broadcastContext;

    public static Connection getConnection(String uuid) {
        // Checked first because ConcurrentHashMap.get throws on a null key; a null uuid simply
        // yields null.
        return uuid == null ? null : currentConnections.get(uuid);
    }

    public static Boolean getIsAvailable() {
        return isAvailable;
    }

    public static void setAvailable(Boolean value) {
        isAvailable = value;
    }

    public static void setInitialized(boolean value) {
        isInitialized = value;
    }

    public static void setReachable() {
        isReachable = true;
    }

    public static void setCanMakeMultipleCalls(Boolean value) {
        canMakeMultipleCalls = value;
    }

    public static void setPhoneAccountHandle(PhoneAccountHandle handle) {
        phoneAccountHandle = handle;
    }

    /** Moves the call to the given Connection.STATE_* value. */
    public static void setState(String uuid, int state) {
        Connection conn = getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "setState ignored because no connection found, uuid: " + uuid);
            return;
        }
        // Only these five states are applied. Any other value, such as STATE_DISCONNECTED, is just
        // logged.
        switch (state) {
            case Connection.STATE_ACTIVE:
                conn.setActive();
                break;
            case Connection.STATE_DIALING:
                conn.setDialing();
                break;
            case Connection.STATE_HOLDING:
                conn.setOnHold();
                break;
            case Connection.STATE_INITIALIZING:
                conn.setInitializing();
                break;
            case Connection.STATE_RINGING:
                conn.setRinging();
                break;
            default:
                Log.w(TAG, "setState ignored, unknown state: " + state);
        }
    }

    /** The module's receiver is registered: deliver what was sent before. */
    public static synchronized void startObserving() {
        isObserving = true;
        // broadcastContext can be null only when nothing was ever queued, because each queued
        // intent set it first.
        if (broadcastContext != null) {
            for (Intent intent : pendingBroadcasts) {
                LocalBroadcastManager.getInstance(broadcastContext).sendBroadcast(intent);
            }
        }
        // Cleared whether or not anything was sent. From here on sendBroadcast delivers directly,
        // so the list stays empty.
        pendingBroadcasts.clear();
    }

    static synchronized void sendBroadcast(Context context, String action, Map<String, String> attributeMap) {
        Intent intent = new Intent(action);
        if (attributeMap != null) {
            // Copied into a new HashMap, so changes made to the caller's map after this call do
            // not reach an intent still waiting in the queue. A null map sends the action with no
            // attributeMap extra.
            intent.putExtra("attributeMap", new HashMap<>(attributeMap));
        }
        // The application context outlives the service or connection that sent this broadcast,
        // which lets startObserving use it later.
        broadcastContext = context.getApplicationContext();
        if (isObserving) {
            LocalBroadcastManager.getInstance(broadcastContext).sendBroadcast(intent);
        } else {
            pendingBroadcasts.add(intent);
        }
    }

    /**
     * A null uuid removes nothing, but hasOutgoingCall is still reset when no call remains.
     */
    static void removeConnection(String uuid) {
        if (uuid != null) {
            currentConnections.remove(uuid);
        }
        if (currentConnections.isEmpty()) {
            hasOutgoingCall = false;
        }
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        // A missing address leaves EXTRA_CALL_NUMBER null, and createConnection then sets no
        // address.
        Uri address = extras.getParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS);
        HashMap<String, String> attributes = new HashMap<>();
        // Extras that are missing become null values in the attribute map.
        attributes.put("EXTRA_CALL_UUID", extras.getString("EXTRA_CALL_UUID"));
        attributes.put("EXTRA_CALL_NUMBER", address != null ? address.getSchemeSpecificPart() : null);
        attributes.put("EXTRA_CALLER_NAME", extras.getString("EXTRA_CALLER_NAME"));
        attributes.put("EXTRA_HAS_VIDEO", extras.getString("EXTRA_HAS_VIDEO"));
        attributes.put("EXTRA_PAYLOAD", extras.getString("EXTRA_PAYLOAD"));
        // The attributes are built before the check, so a refused call still reports its uuid and
        // caller in ACTION_ON_CREATE_CONNECTION_FAILED.
        if (!canAcceptCall()) {
            return failedConnection(attributes);
        }
        VoiceConnection connection = createConnection(attributes, address);
        // Set to ringing, so Telecom calls onShowIncomingCallUi for this self-managed call.
        connection.setRinging();
        return connection;
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        Bundle outgoing = extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS);
        // The app's extras are read from the EXTRA_OUTGOING_CALL_EXTRAS bundle; when that bundle
        // is absent, the request extras are read directly.
        Bundle source = outgoing != null ? outgoing : extras;
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("EXTRA_CALL_UUID", source.getString("EXTRA_CALL_UUID"));
        // The request address wins; EXTRA_CALL_NUMBER from the extras is used only when the
        // address is null.
        attributes.put("EXTRA_CALL_NUMBER", request.getAddress() != null ? request.getAddress().getSchemeSpecificPart() : source.getString("EXTRA_CALL_NUMBER"));
        attributes.put("EXTRA_CALLER_NAME", source.getString("EXTRA_CALLER_NAME"));
        attributes.put("EXTRA_HAS_VIDEO", source.getString("EXTRA_HAS_VIDEO"));
        attributes.put("EXTRA_PAYLOAD", source.getString("EXTRA_PAYLOAD"));
        if (!canAcceptCall()) {
            return failedConnection(attributes);
        }
        // JS has not said it is listening yet: ask it to (CallConnectionCheckReachability).
        if (!isReachable) {
            // Sent before the connection is created, so the module gets ACTION_CHECK_REACHABILITY
            // ahead of ACTION_ONGOING_CALL, queued or not.
            sendBroadcast(this, "ACTION_CHECK_REACHABILITY", null);
        }
        VoiceConnection connection = createConnection(attributes, request.getAddress());
        connection.setDialing();
        // Set even while other calls exist; it clears only when removeConnection empties the map.
        hasOutgoingCall = true;
        sendBroadcast(this, "ACTION_ONGOING_CALL", attributes);
        return connection;
    }

    /**
     * Runs when Telecom refuses the incoming call itself, so no connection was ever built here.
     * The module gets the same failure action as a canAcceptCall refusal, but without the video
     * and payload fields.
     */
    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Bundle extras = request.getExtras();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("EXTRA_CALL_UUID", extras.getString("EXTRA_CALL_UUID"));
        attributes.put("EXTRA_CALLER_NAME", extras.getString("EXTRA_CALLER_NAME"));
        Uri address = extras.getParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS);
        attributes.put("EXTRA_CALL_NUMBER", address != null ? address.getSchemeSpecificPart() : null);
        sendBroadcast(this, "ACTION_ON_CREATE_CONNECTION_FAILED", attributes);
    }

    private boolean canAcceptCall() {
        // Example: isAvailable and isInitialized are true, canMakeMultipleCalls is false and one
        // call is present. The result is false, so the second call gets BUSY.
        return isAvailable && isInitialized && (canMakeMultipleCalls || currentConnections.isEmpty());
    }

    private Connection failedConnection(HashMap<String, String> attributes) {
        sendBroadcast(this, "ACTION_ON_CREATE_CONNECTION_FAILED", attributes);
        // BUSY is the cause Telecom sees for every refusal, whichever condition failed.
        return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.BUSY));
    }

    private VoiceConnection createConnection(HashMap<String, String> attributes, Uri address) {
        VoiceConnection connection = new VoiceConnection(this, attributes);
        // Self-managed, so the app shows its own call UI rather than the system's.
        connection.setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        connection.setAudioModeIsVoip(true);
        if (address != null) {
            connection.setAddress(address, TelecomManager.PRESENTATION_ALLOWED);
        }
        connection.setCallerDisplayName(attributes.get("EXTRA_CALLER_NAME"), TelecomManager.PRESENTATION_ALLOWED);
        // Registered before the connection is returned to Telecom, so setState and getConnection
        // can find it by uuid at once. An existing entry with the same uuid is replaced.
        currentConnections.put(attributes.get("EXTRA_CALL_UUID"), connection);
        return connection;
    }
}
