/*
 * Connects the app's JavaScript layer with the Android telecom framework for VoIP calls. React
 * methods register a phone account, place or display calls, and drive the connections kept in
 * VoiceConnectionService: answer, hold, mute, audio routing and ending. Telecom actions come back
 * as local broadcasts to the inner receiver, which does native follow-up work through the
 * notification and calling-implementation modules and then turns each action into a named JS
 * event. Events raised while no React instance is active or no listener is registered are queued
 * in delayedEvents and flushed as one batch by startObserving. Static state (the singleton, the
 * account handle, the telecom and telephony managers and the cached settings) ties these paths
 * together, so registerPhoneAccount, normally reached through setup, has to run before anything
 * that uses telephonyManager or checks the account.
 */
package com.miroro.calling;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.miroro.calling.analytics.utils.AnalyticsHelper;
import com.miroro.calling.connection.CallConnectionBackgroundMessagingService;
import com.miroro.calling.connection.MapUtils;
import com.miroro.calling.connection.VoiceConnection;
import com.miroro.calling.connection.VoiceConnectionService;
import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint;
import com.miroro.calling.libs.audio.manager.CallAudioRouteManager;
import com.miroro.calling.utis.CCMConfigUtils;
import com.miroro.calling.utis.CallUtils;
import com.miroro.calling.utis.ConstantUtils;
import com.miroro.calling.utis.NativeLogger;
import com.miroro.calling.utis.VoipWakeLockManager;
import com.miroro.calling.utis.persistance.CallingConfigStore;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CallConnectionModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    public static final int REQUEST_READ_PHONE_STATE = 1337;
    public static final int REQUEST_REGISTER_CALL_PROVIDER = 394859;

    /**
     * Singleton shared by the getInstance overloads, the dynamic constructor and
     * populateGlobalVariables. It is created lazily by getInstance, and the public onReceive
     * reaches the receiver through it.
     */
    public static CallConnectionModule instance;
    /**
     * Built by initializeTelecomManager from this app's VoiceConnectionService component and the
     * application label. It is shared by registration, incoming and outgoing calls and the account
     * checks, and it is rebuilt on every call to initializeTelecomManager.
     */
    public static PhoneAccountHandle handle;
    private static TelecomManager telecomManager;
    /**
     * Assigned only inside the private registerPhoneAccount, so the call-state listeners and
     * checkDefaultPhoneAccount depend on an account registration having run first.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Settled only by onRequestPermissionsResult with whether every tracked permission in the
     * result was granted.
     */
    public static Promise hasPhoneAccountPromise;

    /**
     * Sets up only the context, the empty event queue and the injected audio route manager. It
     * adds no lifecycle listener and registers no receiver, unlike the ReactApplicationContext
     * constructors.
     */
    public CallConnectionModule(Context reactContext, NativeLogger nativeLogger) {
        this.context = reactContext;
        this.delayedEvents = Arguments.createArray();
        this.callAudioRouteManager = injectCallAudioRouteManager(reactContext);
    }

    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

    /**
     * Gets the audio route manager from the Hilt entry point bound to the application context, so
     * each module instance uses the manager held by the application component.
     */
    private CallAudioRouteManager injectCallAudioRouteManager(Context context) {
        CallAudioRouteEntryPoint entryPoint =
                EntryPointAccessors.fromApplication(context.getApplicationContext(), CallAudioRouteEntryPoint.class);

        return entryPoint.callAudioRouteManager();
    }

    private final CallAudioRouteManager callAudioRouteManager;

    private Context context;
    public Context getContext() {
        return this.context;
    }

    private VoiceBroadcastReceiver voiceBroadcastReceiver;
    private boolean isReceiverRegistered = false;
    /**
     * Set by registerEvents and cleared by unregisterEvents. While it is false, sendEventToJS
     * queues events instead of emitting them.
     */
    private boolean hasListeners = false;
    /**
     * Set when the device goes off-hook while this service already holds connections. Read on the
     * next off-hook to decide whether to emit CallConnectionHasActiveCall. Cleared by endCall and
     * endAllCalls.
     */
    private boolean hasActiveCall = false;

    /**
     * Process-wide settings cache. It is filled by setSettings or fetchStoredSettings and read by
     * isSelfManaged and getSettings. While it is null, isSelfManaged reports false.
     */
    private static WritableMap _settings;
    /**
     * Each queued entry is a map with "name" (the event) and "data" (its arguments, never null).
     * The queue is emptied by startObserving after a flush, and by clearInitialEvents.
     */
    private WritableArray delayedEvents;
    private Handler mainHandler;
    private CallStateListener callStateListener;
    private LegacyCallStateListener legacyCallStateListener;

    private static final String REACT_NATIVE_MODULE_NAME = "ConnectionModule";
    private static final String TAG = "ConnectionModule";

    /**
     * Used by the getInstance overloads that take a ReactApplicationContext. It registers for host
     * lifecycle callbacks, so onHostDestroy reaches this instance, and it initializes NativeLogger
     * before anything logs through it.
     */
    private CallConnectionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        Log.d(TAG, "[CallConnectionModule] constructor with ReactApplicationContext");
        NativeLogger.initialize(reactContext);
        this.context = reactContext;
        this.delayedEvents = Arguments.createArray();
        this.callAudioRouteManager = injectCallAudioRouteManager(reactContext);
    }


    /**
     * Calls the no-argument super, so no React context is bound. Events stay queued until
     * setContext later supplies a ReactApplicationContext.
     */
    private CallConnectionModule(Context context) {
        super();
        Log.d(TAG, "[CallConnectionModule] constructor without ReactApplicationContext");
        NativeLogger.initialize(context);
        this.context = context;
        this.delayedEvents = Arguments.createArray();
        this.callAudioRouteManager = injectCallAudioRouteManager(context);
    }

    /**
     * A dynamic module becomes the singleton and registers its receiver right away. A non-dynamic
     * one clears the singleton and never assigns this.context, so getAppContext returns null for
     * it and context-dependent calls on it return early.
     */
    public CallConnectionModule(ReactApplicationContext context, NativeLogger logger, boolean isDynamic) {
        super(context);
        context.addLifecycleEventListener(this);
        this.callAudioRouteManager = injectCallAudioRouteManager(context);
        this.delayedEvents = Arguments.createArray();
        if (isDynamic) {
            instance = this;
            this.context = context;
            registerReceiver();
        } else {
            instance = null;
        }

        Log.d(TAG, "[CallConnectionModule] constructor with ReactApplicationContext");
    }

    /**
     * Copies state into the shared fields: telecomManager is static, so the manager passed here is
     * used by every instance. A non-dynamic caller also drops the singleton, so the next
     * getInstance builds a fresh one.
     */
    public void populateGlobalVariables(boolean hasActiveCall, TelecomManager telecomManager, boolean isDynamicModule) {
        this.hasActiveCall = hasActiveCall;
        CallConnectionModule.telecomManager = telecomManager;
        if (!isDynamicModule) {
            instance = null;
        }
    }
    /**
     * Creates the singleton at most once and loads the stored settings at that point. The context
     * is swapped only on dynamic requests; otherwise an existing instance keeps the context it
     * already had.
     */
    public static CallConnectionModule getInstance(ReactApplicationContext reactContext, boolean dynamicRequest) {
        if(instance == null) {
            Log.d(TAG, "[CallConnectionModule] getInstance : " + (reactContext == null ? "null" : "ok"));
            instance = new CallConnectionModule(reactContext);
            instance.registerReceiver();
            fetchStoredSettings(reactContext);
        }

        if (dynamicRequest) {
            instance.setContext(reactContext);
        }
        return instance;
    }

    /**
     * Turns each local broadcast into native follow-up work and a JS event. Most actions read
     * their fields from the serializable "attributeMap" extra under keys such as EXTRA_CALL_UUID
     * and EXTRA_CALL_NUMBER.
     */
    private class VoiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap args = Arguments.createMap();
            // ACTION_AUDIO_SESSION and ACTION_CHECK_REACHABILITY never read this map. Every other
            // branch casts its values to String.
            HashMap attributeMap = (HashMap) intent.getSerializableExtra("attributeMap");
            Log.d(TAG, "[CallConnectionModule][onReceive] " + intent.getAction());

            CallNotificationModule callNotificationModule = CallNotificationModule.getInstance(CallConnectionModule.this.context);
            CallingImplementationModule callingImplementationModule = CallingImplementationModule.getInstance(CallConnectionModule.this.context);

            // ACTION_WAKE_APP is absent from the filter built in registerReceiver, so that case is
            // reached only through the public onReceive below.
            switch (intent.getAction()) {
                case "ACTION_ONGOING_CALL": {
                    args.putString("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    args.putString("name", (String) attributeMap.get("EXTRA_CALLER_NAME"));
                    sendEventToJS("CallConnectionDidReceiveStartCallAction", args);
                    break;
                }
                // Starts the headless JS service with the caller details copied from the attribute
                // map, so JS can run without a visible activity.
                case "ACTION_WAKE_APP": {
                    // Launch Headless JS Service if needed

                    Intent headlessServiceIntent = new Intent(CallConnectionModule.this.context, CallConnectionBackgroundMessagingService.class);
                    headlessServiceIntent.putExtra("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    headlessServiceIntent.putExtra("name", (String) attributeMap.get("EXTRA_CALLER_NAME"));
                    headlessServiceIntent.putExtra("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    Log.d(TAG, "[CallConnectionModule] wakeUpApplication: " + (String) attributeMap.get("EXTRA_CALL_UUID") +
                            ", number : " + (String) attributeMap.get("EXTRA_CALL_NUMBER") + ", displayName:" +
                            (String) attributeMap.get("EXTRA_CALLER_NAME"));
                    // startService returns null when no service was found. The headless wake lock
                    // is taken only when a component came back, so no wake lock is held for a
                    // service that isn't running.
                    ComponentName name = CallConnectionModule.this.context.startService(headlessServiceIntent);
                    if (name != null) {
                        HeadlessJsTaskService.acquireWakeLockNow(CallConnectionModule.this.context);
                    }
                    break;
                }
                case "ACTION_SHOW_INCOMING_CALL_UI": {
                    args.putString("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    String callUUID = (String) attributeMap.get("EXTRA_CALL_UUID");
                    String callerName = (String) attributeMap.get("EXTRA_CALLER_NAME");
                    args.putString("callUUID", callUUID);
                    args.putString("name", callerName);
                    args.putString("hasVideo", (String) attributeMap.get("EXTRA_HAS_VIDEO"));
                    String payloadJsonString = (String) attributeMap.get("EXTRA_PAYLOAD");
                    Log.d(TAG, "ACTION_SHOW_INCOMING_CALL_UI event received with payload: " + payloadJsonString);
                    // Native notification and payload processing happen only when the telecom
                    // extras carried a payload. The JS event below is sent in both cases, with
                    // "payload" only when present.
                    if (payloadJsonString != null) {
                        NativeLogger.INSTANCE.debug("CallConnectionModule.ACTION_SHOW_INCOMING_CALL_UI", "Starting call notification, ringtone, and processing call with webex", Collections.emptyMap());
                        args.putString("payload", payloadJsonString);
                        processShowIncomingUIAction(callNotificationModule, callingImplementationModule, callUUID, payloadJsonString, callerName);
                    }
                    sendEventToJS("CallConnectionShowIncomingCallUi", args);
                    break;
                }
                case "ACTION_ON_SILENCE_INCOMING_CALL": {
                    args.putString("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    args.putString("name", (String) attributeMap.get("EXTRA_CALLER_NAME"));
                    sendEventToJS("CallConnectionOnSilenceIncomingCall", args);
                    break;
                }
                // Native cleanup (analytics and removal from the call store) runs before JS is
                // told that the connection failed.
                case "ACTION_ON_CREATE_CONNECTION_FAILED": {
                    args.putString("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    args.putString("name", (String) attributeMap.get("EXTRA_CALLER_NAME"));
                    processOnCreateConnectionFailed(callingImplementationModule, (String) attributeMap.get("EXTRA_CALL_UUID"));
                    sendEventToJS("CallConnectionOnIncomingConnectionFailed", args);
                    break;
                }
                case "ACTION_AUDIO_SESSION":
                    sendEventToJS("CallConnectionDidActivateAudioSession", null);
                    break;
                case "ACTION_ANSWER_CALL": {
                    String callUUID = (String) attributeMap.get("EXTRA_CALL_UUID");
                    String callerNumber = (String) attributeMap.get("EXTRA_CALL_NUMBER");
                    args.putString("callUUID", callUUID);
                    // Boolean.valueOf gives true only for the string "true" in any case. A missing
                    // EXTRA_HAS_VIDEO (null) gives false.
                    args.putBoolean("withVideo", Boolean.valueOf((String) attributeMap.get("EXTRA_HAS_VIDEO")));
                    processAnswerAction(callNotificationModule, callingImplementationModule, callUUID, callerNumber);
                    sendEventToJS("CallConnectionPerformAnswerCallAction", args);
                    break;
                }
                case "ACTION_DTMF_TONE":
                    args.putString("digits", (String) attributeMap.get("DTMF"));
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    sendEventToJS("CallConnectionDidPerformDTMFAction", args);
                    break;
                case "ACTION_DID_CHANGE_AUDIO_ROUTE":
                    args.putString("handle", (String) attributeMap.get("EXTRA_CALL_NUMBER"));
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    // The raw route name from the broadcast is translated by the audio route
                    // manager into the name JS expects.
                    args.putString("output", callAudioRouteManager.getCallKeepAudioRoute((String) attributeMap.get("output")));
                    sendEventToJS("CallConnectionDidChangeAudioRoute", args);
                    break;
                case "ACTION_END_CALL": {
                    String callUUID = (String) attributeMap.get("EXTRA_CALL_UUID");
                    args.putString("callUUID", callUUID);
                    processEndAction(callNotificationModule, callingImplementationModule, callUUID);
                    sendEventToJS("CallConnectionPerformEndCallAction", args);
                    break;
                }
                // Holding also runs native hold handling through processHoldAction. Unhold, mute
                // and unmute below only emit events.
                case "ACTION_HOLD_CALL":
                    args.putBoolean("hold", true);
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    processHoldAction(callNotificationModule, callingImplementationModule);
                    sendEventToJS("CallConnectionDidToggleHoldAction", args);
                    break;
                case "ACTION_MUTE_CALL":
                    args.putBoolean("muted", true);
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    sendEventToJS("CallConnectionDidPerformSetMutedCallAction", args);
                    break;
                case "ACTION_UNHOLD_CALL":
                    args.putBoolean("hold", false);
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    sendEventToJS("CallConnectionDidToggleHoldAction", args);
                    break;
                case "ACTION_UNMUTE_CALL":
                    args.putBoolean("muted", false);
                    args.putString("callUUID", (String) attributeMap.get("EXTRA_CALL_UUID"));
                    sendEventToJS("CallConnectionDidPerformSetMutedCallAction", args);
                    break;
                case "ACTION_CHECK_REACHABILITY":
                    sendEventToJS("CallConnectionCheckReachability", null);
                    break;
            }

        }
    }

    /**
     * Lets a caller deliver an intent directly, without a broadcast. It first makes sure the
     * singleton's receiver exists, then passes the intent to this object's receiver.
     */
    public void onReceive(Context context, Intent intent) {
        instance.registerReceiver();
        this.voiceBroadcastReceiver.onReceive(context, intent);
    }

    /**
     * Unlike the two-argument overload, this always calls setContext, so a ReactApplicationContext
     * passed here replaces a previously stored plain Context.
     */
    public static CallConnectionModule getInstance(ReactApplicationContext reactContext) {
        if(instance == null) {
            Log.d(TAG, "[CallConnectionModule] getInstance : " + (reactContext == null ? "null" : "ok"));
            instance = new CallConnectionModule(reactContext);
            instance.registerReceiver();
            fetchStoredSettings(reactContext);
        }
        instance.setContext(reactContext);
        return instance;
    }

    /**
     * Used where only a plain Context exists. setContext ignores a non-React context once a
     * context is set, so a later call here never replaces an existing React context.
     */
    public static CallConnectionModule getInstance(Context context) {
        if(instance == null) {
            Log.d(TAG, "[CallConnectionModule] getInstance : " + (context == null ? "null" : "ok"));
            instance = new CallConnectionModule(context);
            instance.registerReceiver();
            fetchStoredSettings(context);
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Reloads from shared preferences only while the cache is null. With a null argument the
     * reload uses the singleton's application context; it leaves the cache null if there is no
     * singleton either.
     */
    public static WritableMap getSettings(Context reactContext) {
        if(_settings == null) fetchStoredSettings(reactContext);
        return _settings;
    }

    public void setContext(Context reactContext) {
        // A non-React context may fill an empty slot but never replaces an existing context. A
        // ReactApplicationContext always replaces it.
        if (this.context != null && !(reactContext instanceof ReactApplicationContext)) return;

        Log.d(TAG, "[CallConnectionModule] updating react context");
        // The lifecycle listener is added when the current context isn't already a React one, so
        // it is added once on the first upgrade from a plain or null context.
        if(!(this.context instanceof ReactApplicationContext)) {
            Log.d(TAG, "[CallConnectionModule] addLifecycleEventListener triggered ");
            ((ReactApplicationContext) reactContext).addLifecycleEventListener(this);
        }

        this.context = reactContext;
    }

    /**
     * True only when the settings hold "selfManaged" set to true. A null cache or a wrong value
     * type throws inside the try and leaves the result false.
     */
    private boolean isSelfManaged() {
        boolean isSelfManaged = false;
        try {
            if (_settings.hasKey("selfManaged") && _settings.getBoolean("selfManaged")) isSelfManaged = true;
        } catch (Exception ignored) { }
        return  isSelfManaged;
    }


    @Override
    public String getName() {
        return REACT_NATIVE_MODULE_NAME;
    }

    /**
     * Call-state callback for API 31 and above, registered in listenToNativeCallsState. Idle and
     * ringing states are only logged.
     */
    private class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    NativeLogger.INSTANCE.debug("CALL_STATE_CHANGED", "Call state changed to idle", Map.of(
                        "state", "CALL_STATE_IDLE"));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    boolean isInManagedCall = checkIsInManagedCall();

                    NativeLogger.INSTANCE.debug("CALL_STATE_CHANGED", "Call state changed to offhook", Map.of(
                        "state", "CALL_STATE_OFFHOOK",
                        "isInManagedCall", "" + isInManagedCall));

                    // The emit needs two off-hook changes. The first, with hasActiveCall false and
                    // this service holding connections, only sets the flag. A later off-hook while
                    // still in a managed call emits CallConnectionHasActiveCall.
                    if (hasActiveCall && isInManagedCall) {
                        WritableMap args = Arguments.createMap();
                        sendEventToJS("CallConnectionHasActiveCall", args);
                    } else if (!VoiceConnectionService.currentConnections.isEmpty()) {
                        hasActiveCall = true;
                        return;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    NativeLogger.INSTANCE.debug("CALL_STATE_CHANGED", "Call state changed to ringing", Map.of(
                        "state", "CALL_STATE_RINGING"));
                    break;
            }
        }
    }

    /**
     * Pre-API 31 counterpart of CallStateListener, with the same off-hook logic and no logging.
     */
    private class LegacyCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    boolean isInManagedCall = checkIsInManagedCall();

                    if (hasActiveCall && isInManagedCall) {
                        WritableMap args = Arguments.createMap();
                        sendEventToJS("CallConnectionHasActiveCall", args);
                    } else if (!VoiceConnectionService.currentConnections.isEmpty()) {
                        hasActiveCall = true;
                        return;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
        }
    }

    /**
     * Emits all queued events as one CallConnectionDidLoadWithEvents array, but only when there is
     * at least one event and the context is a ReactApplicationContext. It does not check
     * hasListeners.
     */
    public void startObserving() {
        int size = this.delayedEvents.size();

        Log.d(TAG, "[CallConnectionModule] startObserving, event count: " + size);

        if (size > 0 && this.context instanceof ReactApplicationContext) {
            ((ReactApplicationContext) getContext())
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("CallConnectionDidLoadWithEvents", this.delayedEvents);

            // A fresh array replaces the flushed one, so later events start a new batch and
            // getInitialEvents no longer returns events already emitted.
            this.delayedEvents = Arguments.createArray();
        }
    }

    /**
     * Recomputes the shared handle and telecomManager from the current application context each
     * time. With no context both keep their previous values.
     */
    public void initializeTelecomManager () {
        Context appContext = getAppContext();

        if (appContext == null) {
            NativeLogger.INSTANCE.error("NO_REACT_CONTEXT_FOUND", "No react context found while initializing telecom manager", null);
            return;
        }

        ComponentName cn = new ComponentName(appContext, VoiceConnectionService.class);
        String name = getApplicationName(appContext);
        handle = new PhoneAccountHandle(cn, name);
        telecomManager = (TelecomManager) appContext.getSystemService(Context.TELECOM_SERVICE);
    }

    /**
     * Lazily creates one Handler on the main looper and reuses it. Telecom connection calls such
     * as onAnswer, onDisconnect and reportDisconnect are posted through it.
     */
    public Handler getMainHandler () {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * On API 31 and above an existing modern listener is unregistered and the method returns.
     * Below API 31 the legacy listener is switched to LISTEN_NONE. Either way the listener field
     * is kept.
     */
    public void stopListenToNativeCallsState() {
        NativeLogger.INSTANCE.debug("STOP_LISTEN_TO_NATIVE_CALLS_STATE", "Stopping listen to native calls state", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (callStateListener != null) {
                telephonyManager.unregisterTelephonyCallback(callStateListener);
                return;
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (legacyCallStateListener != null) {
                telephonyManager.listen(legacyCallStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    /**
     * Does nothing without READ_PHONE_STATE. Each call creates a new listener object, and the API
     * 31+ callback runs on the main executor. This is called before each incoming or outgoing call
     * is handed to telecom.
     */
    public void listenToNativeCallsState() {
        Log.d(TAG, "[CallConnectionModule] listenToNativeCallsState");
        NativeLogger.INSTANCE.debug("LISTEN_TO_NATIVE_CALLS_STATE", "Listening to native calls state", null);
        Context appContext = getAppContext();
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callStateListener = new CallStateListener();
                telephonyManager.registerTelephonyCallback(appContext.getMainExecutor(), callStateListener);
            } else {
                legacyCallStateListener = new LegacyCallStateListener();
                telephonyManager.listen(legacyCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /*
     * checkIsInManagedCall
     *
     * Whether the device is in a managed call; false without the READ_PHONE_STATE permission.
     * */
    public boolean checkIsInManagedCall() {
        // Reads the static telecomManager, so initializeTelecomManager must already have set it.
        if (ContextCompat.checkSelfPermission(getAppContext() ,
                android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
                return telecomManager.isInManagedCall();
        }
        return false;
    }

    @ReactMethod
    public void checkIsInManagedCall(Promise promise) {
        promise.resolve(checkIsInManagedCall());
    }


    @ReactMethod
    public void setSettings(ReadableMap options) {
        Log.d(TAG, "[CallConnectionModule] setSettings : " + options);
        // A null map leaves the cached settings untouched. Otherwise the map is persisted and the
        // cache replaced by its writable copy.
        if (options == null) return;
        _settings = storeSettings(options);
    }

    /*
     * setup
     *
     * Setup Connection Service, this function helps to configure the ConnectionService.
     * */
    @ReactMethod
    public void setup(ReadableMap options) {
        // The order matters. The service is marked unavailable while setting up, settings are
        // stored before registration because getPhoneAccount reads selfManaged from them, then
        // events are enabled and queued ones flushed, and only then is the service marked
        // available again.
        NativeLogger.INSTANCE.debug("INITIALIZING_SETUP", "initializing setup", null);
        VoiceConnectionService.setAvailable(false);
        VoiceConnectionService.setInitialized(true);
        setSettings(options);
        registerPhoneAccount(options);
        registerEvents();
        startObserving();
        VoiceConnectionService.setAvailable(true);
    }

    @Override
    public void onHostResume() {
    }

    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @ReactMethod
    public void registerPhoneAccount(ReadableMap options) {
        // Settings are stored first so the self-managed choice is known before the account is
        // built.
        setSettings(options);
        if(!isConnectionServiceAvailable()) {
            Log.w(TAG, "[CallConnectionModule] registerPhoneAccount ignored due to no ConnectionService");
            return;
        }
        registerPhoneAccountWithRetry(null);
    }

    /**
     * Tries up to three registrations, with a pause between them; an exception counts as a failed
     * attempt. For example, three failures run attempt 1, sleep, attempt 2, sleep, attempt 3, then
     * report PUSH_NOTIFICATION_FAILED only when a context exists, the pulse tracker is enabled and
     * callUUID is non-empty.
     */
    private void registerPhoneAccountWithRetry(String callUUID) {
        int retryCount = 0;
        int maxRetries = 3;
        boolean accountRegistered = false;
        while (retryCount < maxRetries && !accountRegistered) {
            retryCount++;
            try {
                accountRegistered = registerPhoneAccount();
            } catch (Exception e) {
                NativeLogger.INSTANCE.error("REGISTER_PHONE_ACCOUNT_ERROR", "Error while registering phone account",
                        e.toString(), Map.of(
                            "currentAttemptCount", String.valueOf(retryCount)
                        ));
            }

            if (!accountRegistered) {
                if (retryCount < maxRetries) {
                    addDelay();
                } else {
                    // Report registration failure after max retries
                    if (context != null && CCMConfigUtils.INSTANCE.isPulseTrackerEnabled() && !accountRegistered) {
                        if (callUUID != null && !callUUID.isEmpty()) {
                            AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, callUUID, "PUSH_NOTIFICATION_FAILED", "Error while registering phone account after " + maxRetries + " retries.");
                        }
                    }
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Blocks the calling thread for 300 ms, so a run with three failures waits about 600 ms in
     * total. An interrupt is only logged and the next attempt follows at once.
     */
    private void addDelay() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            NativeLogger.INSTANCE.error("THREAD_SLEEP_ERROR", "Thread sleep failed , error while registering phone account", null);
        }
    }

    /*
     * registerEvents
     *
     * Enables sending events to JS, flushes the delayed events and passes the phone account handle to the ConnectionService
     * */
    @ReactMethod
    public void registerEvents() {
        if(!isConnectionServiceAvailable()) {
            Log.w(TAG, "[CallConnectionModule] registerEvents ignored due to no ConnectionService");
            return;
        }

        Log.d(TAG, "[CallConnectionModule] registerEvents");
        this.hasListeners = true;
        startObserving();

        // Passes the shared handle, set by the last initializeTelecomManager call, so the service
        // knows which account its connections belong to.
        VoiceConnectionService.setPhoneAccountHandle(handle);
    }

    @ReactMethod
    public void unregisterEvents() {
        Log.d(TAG, "[CallConnectionModule] unregisterEvents");
        // Only stops live emission. Later events queue in delayedEvents until listeners return.
        this.hasListeners = false;
    }

    /**
     * Convenience overload for native callers: no video and no payload.
     */
    public void displayIncomingCall(String uuid, String handle, String callerName) {
        displayIncomingCall(uuid, handle, callerName, false, null);
    }

    /*
     *
     * displayIncomingCall
     *
     * Display Incoming Call, this function helps to display the incoming call interface
     * */
    @ReactMethod
    public void displayIncomingCall(String uuid, String handle, String callerName, boolean hasVideo) {
        // The JS entry point catches every exception and logs the call details, so a failure never
        // reaches the bridge.
        try {
            displayIncomingCall(uuid, handle, callerName, hasVideo, null);
        } catch (Exception e) {
            NativeLogger.INSTANCE.error("DISPLAY_INCOMING_CALL_ERROR", "Error while display incoming call",
                    e.toString(), Map.of(
                        "uuid", uuid,
                        "number", handle,
                        "callerName", callerName,
                        "hasVideo", String.valueOf(hasVideo)
                    ));
        }
    }

    public void displayIncomingCall(String uuid, String phoneNumber, String callerName, boolean hasVideo, String payloadJsonString) {
        // An unavailable service triggers a blocking registration retry with this uuid for failure
        // tracking. Display then goes on regardless, and the permission and account checks below
        // decide the outcome.
        if (!VoiceConnectionService.getIsAvailable()) {
            NativeLogger.INSTANCE.warn("VOICE_CONNECTION_NOT_AVAILABLE", "Display incoming call ignored due to voice connect service not avaliable", Map.of(
                "uuid", uuid,
                "number", phoneNumber,
                "callerName", callerName,
                "hasVideo", String.valueOf(hasVideo),
                "payload", String.valueOf(payloadJsonString)
            ));
            registerPhoneAccountWithRetry(uuid);
        }

        // Map.of rejects null values, so uuid, phoneNumber and callerName must be non-null or this
        // throws NullPointerException before any check.
        Map<String, String> logMap = Map.of(
            "uuid", uuid,
            "number", phoneNumber,
            "callerName", callerName,
            "hasVideo", String.valueOf(hasVideo),
            "payload", String.valueOf(payloadJsonString)
        );

        if (!hasPermissions()) {
            NativeLogger.INSTANCE.warn("FAILED_TO_FINALIZE_CALL", "Incoming call finalize failed due to missing permissions", logMap);

            if (context != null) {
                if (uuid != null && !uuid.isEmpty()) {
                    AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, uuid, "PUSH_NOTIFICATION_FAILED", "Incoming call finalize failed due to missing permissions");
                }
            }
            return;
        }

        // The account must both exist and be enabled, since telecom only accepts an incoming call
        // for a registered, enabled account.
        if (telecomManager.getPhoneAccount(handle) == null || !telecomManager.getPhoneAccount(handle).isEnabled()) {
            NativeLogger.INSTANCE.warn("FAILED_TO_FINALIZE_CALL", "Incoming call finalize failed due to phone account setup failure", logMap);

            if (context != null) {
                if (uuid != null && !uuid.isEmpty()) {
                    AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, uuid, "PUSH_NOTIFICATION_FAILED", "Incoming call finalize failed due to phone account setup failure");
                }
            }
            return;
        }
        NativeLogger.INSTANCE.debug("FINALIZE_CALL_STARTED", "Finalize call completed successfully", logMap);
        finalizeDisplayIncomingCall(uuid, phoneNumber, callerName, hasVideo, payloadJsonString);
    }
    private void finalizeDisplayIncomingCall(String uuid, String phoneNumber, String callerName, boolean hasVideo, String payloadJsonString) {
        NativeLogger.INSTANCE.debug("FINALIZING DISPLAY INCOMING CALL", "Finalizing display incoming call", Map.of(
            "uuid", uuid,
            "number", phoneNumber,
            "callerName", callerName,
            "hasVideo", String.valueOf(hasVideo),
            "payload", String.valueOf(payloadJsonString)
        ));

        // The extras carry the tel: address and the call details, with hasVideo stored as a
        // string. VoiceConnectionService reads them back when it creates the connection, and they
        // return later in broadcast attribute maps.
        Bundle extras = new Bundle();
        Uri uri = Uri.fromParts("tel", phoneNumber, null);

        extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, uri);
        extras.putString("EXTRA_CALLER_NAME", callerName);
        extras.putString("EXTRA_CALL_UUID", uuid);
        extras.putString("EXTRA_HAS_VIDEO", String.valueOf(hasVideo));
        if (payloadJsonString != null) {
            extras.putString("EXTRA_PAYLOAD", payloadJsonString);
        }
        // Listening begins before telecom is asked to show the call, so an off-hook change during
        // the ring is already observed.
        listenToNativeCallsState();

        VoipWakeLockManager wakeLockManager = VoipWakeLockManager.INSTANCE;
        String wakeLockTag = wakeLockManager.generateWakeLockTag();

        wakeLockManager.acquireIfNeeded(context, wakeLockTag, 30000L); // 30 seconds timeout
        telecomManager.addNewIncomingCall(handle, extras);
    }

    /**
     * Puts every connection except the one with this uuid on hold, then makes that one active. The
     * loop walks a copy of the entries, so holds that change the shared map do not disturb the
     * iteration.
     */
    public void handlePersonalCall(String uuid) {
        try {
            for(Map.Entry<String, ? extends Connection> entry : new ArrayList<>(VoiceConnectionService.currentConnections.entrySet())) {
                final String key = entry.getKey();
                if (!Objects.equals(key, uuid)) {
                    Connection value = entry.getValue();
                    value.setOnHold();
                }
            }

            setCurrentCallActive(uuid);
        }
        catch(Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while handling personal call", e);
            NativeLogger.INSTANCE.error("PERSONAL_CALL_HANDLING_EXCEPTION",
                    "Exception occurred while putting the existing personal call on hold",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    /*
     * answerIncomingCall
     *
     * Puts the other calls on hold and answers the call with the given uuid
     * */
    @ReactMethod
    public void answerIncomingCall(String uuid) {
        try {
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: answerIncomingCall triggered",
            "[CallConnectionModule]: answerIncomingCall triggered", Collections.emptyMap());
            // Other calls are held before the availability and account checks, so they stay held
            // even when the answer is then ignored.
            handlePersonalCall(uuid);
            Log.d(TAG, "[CallConnectionModule] answerIncomingCall, uuid: " + uuid);
            if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                Log.w(TAG, "[CallConnectionModule] answerIncomingCall ignored due to no ConnectionService or no phone account");
                return;
            }
            Connection conn = VoiceConnectionService.getConnection(uuid);
            if (conn == null) {
                NativeLogger.INSTANCE.error("inside answerIncomingCall", "[CallConnectionModule] answerIncomingCall ignored because no connection found, uuid: " + uuid, Collections.emptyMap());
                return;
            }
                // onAnswer is posted to the main handler, so this method returns before the answer
                // runs, and the inner catch only covers posting.
                try {
                // Answer on the main thread
                this.getMainHandler().post(() -> conn.onAnswer());
                } catch(Exception e) {
                    Log.e(TAG, "[CallConnectionModule] error answering incoming call: " + uuid + e.getMessage());
                }
        } catch(Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling answerIncomingCall", e);
            NativeLogger.INSTANCE.error("ANSWER_INCOMING_CALL_EXCEPTION", "Exception occurred while calling incomingAnswerCall",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    public void startCall(String uuid, String number, String callerName) {
        startCall(uuid, number, callerName, false, null);
    }

    /*
     * Start Call
     * This function helps to start a new call.
     * */
    @ReactMethod
    public void startCall(String uuid, String number, String callerName, boolean hasVideo) {
        startCall(uuid, number, callerName, hasVideo, null);
    }

    /**
     * Every path catches exceptions and logs them, so JS gets no error. A null number or a missing
     * service, account or permission stops the call before telecom is asked.
     */
    public void startCall(String uuid, String number, String callerName, boolean hasVideo, String payloadJsonString) {
        try {
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: startCall triggered", "[CallConnectionModule]: startCall triggered", Collections.emptyMap());
            Log.d(TAG, "[CallConnectionModule] startCall called, uuid: " + uuid + ", number: " + number + ", callerName: " + callerName + ", payload: " + payloadJsonString);
            if(!isConnectionServiceAvailable() || !hasPhoneAccount() || !hasPermissions() || number == null) {
                Log.w(TAG, "[CallConnectionModule] startCall ignored: " + isConnectionServiceAvailable() + ", " + hasPhoneAccount() + ", " + hasPermissions() + ", " + number);
                return;
            }
            Bundle extras = new Bundle();
            Uri uri = Uri.fromParts("tel", number, null);
            Bundle outgoingCallExtras = new Bundle();
            outgoingCallExtras.putString("EXTRA_CALLER_NAME", callerName);
            outgoingCallExtras.putString("EXTRA_CALL_UUID", uuid);
            outgoingCallExtras.putString("EXTRA_CALL_NUMBER", number);
            outgoingCallExtras.putString("EXTRA_HAS_VIDEO", String.valueOf(hasVideo));
            if (payloadJsonString != null) {
                outgoingCallExtras.putString("EXTRA_PAYLOAD", payloadJsonString);
            }
            // The handle in the outer extras picks this app's account for placeCall. The nested
            // outgoing-call extras carry the details that VoiceConnectionService reads for the new
            // connection.
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
            extras.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, outgoingCallExtras);

            Log.d(TAG, "[CallConnectionModule] startCall, uuid: " + uuid);

            listenToNativeCallsState();
            telecomManager.placeCall(uri, extras);
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling startCall", e);
            NativeLogger.INSTANCE.error("START_CALL_EXCEPTION", "Exception occurred while calling startCall",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    @ReactMethod
    public void endCall(String uuid) {
        // The notification, lock screen and audio route dialog are cleared before the connection
        // lookup, so they are cleared even when no connection exists for the uuid.
        try {
            Log.d(TAG, "[CallConnectionModule] endCall called, uuid: " + uuid);
            if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                Log.w(TAG, "[CallConnectionModule] endCall ignored due to no ConnectionService or no phone account");
                return;
            }

            // Stop ringtone & Notification when call is ended
            CallNotificationModule callNotificationModule = CallNotificationModule.getInstance(CallConnectionModule.this.context);
            callNotificationModule.stopCallNotification();
            callNotificationModule.killLockScreen();

            // Dismiss the audio route dialog when call is ended
            callAudioRouteManager.dismissAudioRouteDialog();

            // A missing connection returns here, which skips clearing the audio manager settings
            // and leaves call-state listening and hasActiveCall unchanged.
            Connection conn = VoiceConnectionService.getConnection(uuid);
            if (conn == null) {
                NativeLogger.INSTANCE.debug("inside endCall", "[CallConnectionModule] endCall ignored because no connection found, uuid: " + uuid, Collections.emptyMap());
                return;
            }

            callAudioRouteManager.clearAudioManagerSettings();


            try {
                // Already-disconnected connections are skipped. Otherwise onDisconnect is posted
                // to the main handler and runs after this method returns.
                if (conn.getState() != Connection.STATE_DISCONNECTED) {
                    this.getMainHandler().post(() -> conn.onDisconnect());
                }
            } catch (Exception e) {
                Log.e(TAG, "[CallConnectionModule] error disconnecting call: " + uuid + e.getMessage());
            }

            stopListenToNativeCallsState();
            hasActiveCall = false;
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling endCall", e);
            NativeLogger.INSTANCE.error("END_CALL_EXCEPTION", "Exception occurred while calling endCall",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    /*
     * Ends all ongoing calls
     * */
    @ReactMethod
    public void endAllCalls() {
        try {
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: endAllCalls triggered", "[CallConnectionModule]: endAllCalls triggered", Collections.emptyMap());
            Log.d(TAG, "[CallConnectionModule] endAllCalls called");
            if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                Log.w(TAG, "[CallConnectionModule] endAllCalls ignored due to no ConnectionService or no phone account");
                return;
            }

            // Walks a copy of the entries, since each onDisconnect may remove its entry from the
            // shared map. Notifications are cleared only when there was at least one connection.
            ArrayList<Map.Entry<String, ? extends Connection>> entriesCopy = new ArrayList<>(VoiceConnectionService.currentConnections.entrySet());
            CallNotificationModule instance = CallNotificationModule.getInstance(CallConnectionModule.this.context);

            if (!entriesCopy.isEmpty()) {
                // Stop ringtone & Notification when calls are ended
                instance.stopCallNotification();
                instance.killLockScreen();
                }

            for(Map.Entry<String, ? extends Connection> entry : entriesCopy) {
                Connection conn = entry.getValue();
                // Unlike endCall, onDisconnect is called directly on the calling thread here
                // rather than posted.
                if (conn.getState() != Connection.STATE_DISCONNECTED) {
                    conn.onDisconnect();
                }
            }

            stopListenToNativeCallsState();
            hasActiveCall = false;
            Log.d(TAG, "[CallConnectionModule] endAllCalls executed");
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling endAllCalls", e);
            NativeLogger.INSTANCE.error("END_ALL_CALLS_EXCEPTION", "Exception occurred while calling endAllCalls",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    /*
     *
     * On Samsung devices with a SIM card, resolves whether a default outgoing phone account is set.
     * Resolves true in all other cases.
     * */
    @ReactMethod
    public void checkDefaultPhoneAccount(Promise promise) {
        // Resolves true, meaning no action is needed, when the service or account is missing or
        // the device maker doesn't match the one named here.
        if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            promise.resolve(true);
            return;
        }

        if(!"Samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER)){
            promise.resolve(true);
            return;
        }

        boolean hasSim = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        PhoneAccountHandle defaultPhoneAccountHandle = telecomManager.getDefaultOutgoingPhoneAccount("tel");
        boolean isPhoneAccountExist =  defaultPhoneAccountHandle != null;

        // False only when a SIM is present and no default outgoing account exists for the tel
        // scheme. For example, hasSim true with a null default handle resolves false; no SIM
        // resolves true.
        promise.resolve(!(hasSim && !isPhoneAccountExist));
    }

    /*
     * getInitialEvents
     * Get events that were queued while JS was not listening
     * */
    @ReactMethod
    public void getInitialEvents(Promise promise) {
        // Returns the current queue without clearing it. clearInitialEvents or the next
        // startObserving flush empties it.
        promise.resolve(this.delayedEvents);
    }

    /*
     * clearInitialEvents
     * clear initial events from cache
     * */
    @ReactMethod
    public void clearInitialEvents() {
        this.delayedEvents = Arguments.createArray();
    }

    /*
    * setOnHold
    * hold or unhold the call
    * */
    @ReactMethod
    public void setOnHold(String uuid, boolean shouldHold) {
        try {
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: setOnHold triggered", "[CallConnectionModule]: setOnHold triggered", Collections.emptyMap());
            Log.d(TAG, "[CallConnectionModule] setOnHold, uuid: " + uuid + ", shouldHold: " + (shouldHold ? "true" : "false"));

            // Runs the connection's hold callbacks directly, and skips the service and account
            // checks that answer and end do.
            Connection conn = VoiceConnectionService.getConnection(uuid);
            if (conn == null) {
                Log.w(TAG, "[CallConnectionModule] setOnHold ignored because no connection found, uuid: " + uuid);
                return;
            }

            if (shouldHold) {
                conn.onHold();
            } else {
                conn.onUnhold();
            }
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling setOnHold", e);
            NativeLogger.INSTANCE.error("SET_ON_HOLD_EXCEPTION", "Exception occurred while calling setOnHold",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    @ReactMethod
    public void reportEndCallWithUUID(String uuid, int reason) {
        try {
            Log.d(TAG, "[CallConnectionModule] reportEndCallWithUUID, uuid: " + uuid + ", reason: " + reason);
            if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                return;
            }

            // The cast assumes every connection in the service is a VoiceConnection, since
            // reportDisconnect is defined there.
            VoiceConnection conn = (VoiceConnection)VoiceConnectionService.getConnection(uuid);
            if (conn == null) {
                Log.w(TAG, "[CallConnectionModule] reportEndCallWithUUID ignored because no connection found, uuid: " + uuid);
                return;
            }

            // Report the disconnect on the main thread
            try {
                this.getMainHandler().post(() -> conn.reportDisconnect(reason));
            } catch(Exception e) {
                Log.e(TAG, "[CallConnectionModule] error reportEndCallWithUUID: " + uuid + " reason: " + reason + e.getMessage());
            }
            // Listening stops right after posting, before the posted disconnect runs.
            // hasActiveCall is left as it was.
            stopListenToNativeCallsState();
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling reportEndCallWithUUID", e);
            NativeLogger.INSTANCE.error("REPORT_END_CALL_WITH_UUID_EXCEPTION",
                    "Exception occurred while calling reportEndCallWithUUID", Map.of("exception", String.valueOf(e)));
        }
    }

    /*
     * onHostDestroy/onDestroy react-native-activity event listener
     * Just disconnect all the calls
     * */
    @Override
    public void onHostDestroy() {
        try {
            // The audio device callback is cleared first, so it is cleared even when the guard
            // below returns early.
            callAudioRouteManager.clearAudioDeviceCallback();

            Log.d(TAG, "[CallConnectionModule] onHostDestroy called");
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: onHostDestroy triggered",
                    "[CallConnectionModule]: onHostDestroy triggered", Collections.emptyMap());
            if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                Log.w(TAG, "[CallConnectionModule] onHostDestroy ignored due to no ConnectionService or no phone account");
                return;
            }

            // Every connection is disconnected whatever its state, then the process is killed, so
            // nothing after killProcess runs.
            for(Map.Entry<String, ? extends Connection> entry : new ArrayList<>(VoiceConnectionService.currentConnections.entrySet())) {
                Connection conn = entry.getValue();
                conn.onDisconnect();
            }

            stopListenToNativeCallsState();

            Log.d(TAG, "[CallConnectionModule] onHostDestroy executed");
            // Hang up all calls, then kill the process
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling onHostDestroy", e);
            NativeLogger.INSTANCE.error("ON_HOST_DESTROY_EXCEPTION", "Exception occurred while calling onHostDestroy",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    @Override
    public void onHostPause() {
    }

    @ReactMethod
    public void rejectCall(String uuid) {
        try {
            NativeLogger.INSTANCE.debug("[CallConnectionModule]: rejectCall triggered",
                    "[CallConnectionModule]: rejectCall triggered", Collections.emptyMap());
            Log.d(TAG, "[CallConnectionModule] rejectCall, uuid: " + uuid);
            if(!isConnectionServiceAvailable() || !hasPhoneAccount()) {
                Log.w(TAG, "[CallConnectionModule] rejectCall ignored due to no ConnectionService or no phone account");
                return;
            }

            Connection conn = VoiceConnectionService.getConnection(uuid);
            if (conn == null) {
                Log.w(TAG, "[CallConnectionModule] rejectCall ignored because no connection found, uuid: " + uuid);
                return;
            }
            // Listening stops before onReject, so the state changes the rejection causes are not
            // observed.
            stopListenToNativeCallsState();
            conn.onReject();
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling rejectCall", e);
            NativeLogger.INSTANCE.error("REJECT_CALL_EXCEPTION", "Exception occurred while calling rejectCall",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    @ReactMethod
    public void setConnectionState(String uuid, int state) {
        Log.d(TAG, "[CallConnectionModule] setConnectionState, uuid: " + uuid + ", state :" + state);
        if (!isConnectionServiceAvailable() || !hasPhoneAccount()) {
            Log.w(TAG, "[CallConnectionModule] String ignored due to no ConnectionService or no phone account");
            return;
        }

        // Delegates to the service, which applies the numeric state to the connection for this
        // uuid.
        VoiceConnectionService.setState(uuid, state);
    }

    @ReactMethod
    public void setMutedCall(String uuid, boolean shouldMute) {
        Log.d(TAG, "[CallConnectionModule] setMutedCall, uuid: " + uuid + ", shouldMute: " + (shouldMute ? "true" : "false"));
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[CallConnectionModule] setMutedCall ignored because no connection found, uuid: " + uuid);
            return;
        }

        // The two branches differ only in the mute flag. Each builds a new audio state that keeps
        // the current route and supported mask and feeds it to the connection's change callback.
        if (shouldMute) {
            CallAudioState state = new CallAudioState(true, conn.getCallAudioState().getRoute(), conn.getCallAudioState().getSupportedRouteMask());
            conn.onCallAudioStateChanged(state);
        } else {
            CallAudioState state = new CallAudioState(false, conn.getCallAudioState().getRoute(), conn.getCallAudioState().getSupportedRouteMask());
            conn.onCallAudioStateChanged(state);
        }
    }

    @ReactMethod
    public void toggleAudioRouteSpeaker(String uuid, boolean routeSpeaker) {
        Log.d(TAG, "[CallConnectionModule] toggleAudioRouteSpeaker, uuid: " + uuid + ", routeSpeaker: " + (routeSpeaker ? "true" : "false"));
        Connection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[CallConnectionModule] toggleAudioRouteSpeaker ignored because no connection found, uuid: " + uuid);
            return;
        }

        // Turning the speaker off picks the best remaining output. The first pair of device type
        // codes selects Bluetooth, the second pair a wired headset, and with neither present the
        // earpiece.
        if (routeSpeaker) {
            conn.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        } else {
            AudioDeviceInfo[] audioDeviceInfo = getAudioDeviceInfo();
            if (hasAudioRoute(8, audioDeviceInfo) || hasAudioRoute(7, audioDeviceInfo)) {
                conn.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
            } else if (hasAudioRoute(4, audioDeviceInfo) || hasAudioRoute(3, audioDeviceInfo)) {
                conn.setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
            } else {
                conn.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
            }
        }
    }

    @ReactMethod
    public void setAudioRoute(String uuid, String output, boolean muteStatus, com.facebook.react.bridge.Promise promise) {
        try {
            Connection conn = (VoiceConnection) VoiceConnectionService.getConnection(uuid);
            if (conn == null) return;

            // From API 34 the mute change is also reported through onMuteStateChanged before the
            // route changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                conn.onMuteStateChanged(muteStatus);
            }

            // Read before the route change and used only in the log line below.
            boolean isMuted = conn.getCallAudioState().isMuted();

            // The strings match exactly and case-sensitively. Any other value, including an
            // unknown name, falls to the wired-or-earpiece route.
            if(output.equals("Bluetooth")){
                Log.d(TAG, "[CallConnectionModule] setting audio route: Bluetooth");
                conn.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
            } else if (output.equals("Headset")){
                Log.d(TAG, "[CallConnectionModule] setting audio route: Headset");
                conn.setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
            } else if(output.equals("Speaker")){
                Log.d(TAG, "[CallConnectionModule] setting audio route: Speaker");
                conn.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
            } else {
                Log.d(TAG, "[CallConnectionModule] setting audio route: Wired/Earpiece");
                conn.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
            }

            // The promise resolves as soon as the route is requested, before the 40 ms pause and
            // the mute being reapplied. An interrupt during the pause therefore only prints a
            // stack trace.
            promise.resolve(true);

            Log.d(TAG, "[CallConnectionModule] setting call mute after audio change shouldMute:" + (muteStatus ? "true" : "false") + " isMuted:" + (isMuted ? "true" : "false"));

            //Add 40ms Delay before muting internal Android call audio stream
            Thread.sleep(40);
            setMutedCall(uuid, muteStatus);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch(Exception e) {
            promise.reject("SetAudioRoute", e.getMessage());
        }
    }

    /**
     * True when any listed device has this exact type code. An empty array returns false.
     */
    private Boolean hasAudioRoute(int type, AudioDeviceInfo[] devices) {
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private AudioDeviceInfo[] getAudioDeviceInfo() {
        // Starts as an empty array, so a missing context or an audio manager error yields no
        // devices and the speaker toggle falls back to the earpiece.
        AudioDeviceInfo[] devices = {};
        try {
            Context context = getAppContext();

            if (context == null) {
                Log.w(TAG, "[CallConnectionModule][hasAudioRoute] no react context found.");
                return devices;
            }

            // AudioDeviceInfo is only available from M and onwards
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

        } catch (Exception e) {
            NativeLogger.INSTANCE.error("getAudioDeviceInfo error", e.getMessage() == null ? "Error getting available audio routes of the device" : e.getMessage(), Collections.emptyMap());
        }
        return devices;
    }

    public WritableArray getAudioRoutes() {

        // Builds one entry per distinct route type. Several devices that map to the same type
        // appear once, and devices the audio route manager can't map (null type) are left out.
        WritableArray devicesList = Arguments.createArray();

        try {
            Context context = getAppContext();

            if (context == null) {
                Log.w(TAG, "[CallConnectionModule][getAudioRoutes] no react context found.");
                return devicesList;
            }

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                List<String> addedAudioRoutes = new ArrayList<>();

                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                final String selectedRoute = callAudioRouteManager.getSelectedAudioRoute();
                for (AudioDeviceInfo device: devices) {
                    String type = callAudioRouteManager.getAudioRouteType(device.getType());

                    // The "selected" key is set only on the entry matching the manager's selected
                    // route; other entries lack it rather than holding false.
                    if (type != null && !addedAudioRoutes.contains(type)) {
                        WritableMap mappedDevice = Arguments.createMap();
                        mappedDevice.putString("name", type);
                        mappedDevice.putString("type", type);
                        if (type.equals(selectedRoute)) {
                            mappedDevice.putBoolean("selected", true);
                        }
                        addedAudioRoutes.add(type);
                        devicesList.pushMap(mappedDevice);
                    }

                }


        } catch (Exception e) {
        }

        return devicesList;
    }

    @ReactMethod
    public void getAudioRoutes(Promise promise) {
        final ReadableArray audioRoutes = getAudioRoutes();
        // An empty list rejects. This covers a missing context, an exception while reading
        // devices, and a device list where no type maps to a route.
        if (audioRoutes.size() == 0) {
            promise.reject("GetAudioRoutes Error, context is null or error reading AudioRoutes");
        } else {
            promise.resolve(audioRoutes);
        }
    }


    @ReactMethod
    public void getSelectedAudioRoute(Promise promise) {
        promise.resolve(callAudioRouteManager.getSelectedAudioRoute());
    }

    @ReactMethod
    public void showNativeAudioPicker(String defaultRoute, Promise promise) {
        try {
            Activity currentActivity = getSafeCurrentActivity();

            if (currentActivity == null) {
                promise.reject("CONTEXT_ERROR", "not able to get CurrentActivity");
                return;
            }

            // The promise is settled from the dialog callbacks, not here. Each callback must
            // return a value, so it returns null after resolving or rejecting.
            callAudioRouteManager.showAudioRouteSelectionDialog(
                currentActivity,
                defaultRoute,
                (selectedRoute) -> {
                    promise.resolve(selectedRoute);
                    return null;
                },
                (code, message) -> {
                    promise.reject(code, message);
                    return null;
                }
            );

        } catch (Exception error) {
           promise.reject("SHOW_NATIVE_AUDIO_PICKER_EXCEPTION",  (error.getMessage() != null) ? error.getMessage() : "unknown error");
        }
    }

    /**
     * Returns an activity only when the context is a ReactApplicationContext and its current
     * activity is neither finishing nor destroyed, so the dialog is never shown on a dead window.
     */
    Activity getSafeCurrentActivity() {
        try {
            if (!(this.context instanceof ReactApplicationContext)) {
                return null;
            }

            Activity activity = ((ReactApplicationContext) this.context).getCurrentActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }

            return activity;
        } catch (Exception e) {
            NativeLogger.INSTANCE.error(
                "GET_SAFE_CURRENT_ACTIVITY_FALLBACK_ERROR",
                "Error while accessing fallback activity: " + e.getMessage(),
                null
            );
        }

        return null;
    }

    @ReactMethod
    public void sendDTMF(String uuid, String key) {
        Log.d(TAG, "[CallConnectionModule] sendDTMF, uuid: " + uuid + ", key: " + key);
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[CallConnectionModule] sendDTMF ignored because no connection found, uuid: " + uuid);
            return;
        }
        // only the first character of the key is played
        conn.onPlayDtmfTone(key.charAt(0));
    }

    @ReactMethod
    public void updateDisplay(String uuid, String displayName, String uri) {
        Log.d(TAG, "[CallConnectionModule] updateDisplay, uuid: " + uuid + ", displayName: " + displayName + ", uri: " + uri);
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[CallConnectionModule] updateDisplay ignored because no connection found, uuid: " + uuid);
            return;
        }

        // Both the address and the display name are marked as allowed for presentation, so telecom
        // shows them unmasked.
        conn.setAddress(Uri.parse(uri) ,TelecomManager.PRESENTATION_ALLOWED);
        conn.setCallerDisplayName(displayName ,TelecomManager.PRESENTATION_ALLOWED);
    }

    @ReactMethod
    public void hasPhoneAccount(Promise promise) {
        // Initializes the manager first so a JS check can run before setup has registered
        // anything.
        if (telecomManager == null) {
            initializeTelecomManager();
        }
        promise.resolve(hasPhoneAccount());
    }

    @ReactMethod
    public void hasOutgoingCall(Promise promise) {
        promise.resolve(VoiceConnectionService.hasOutgoingCall);
    }

    @ReactMethod
    public void hasPermissions(Promise promise) {
        promise.resolve(hasPermissions());
    }

    @ReactMethod
    public void setAvailable(Boolean active) {
        VoiceConnectionService.setAvailable(active);
    }

    @ReactMethod
    public void setForegroundServiceSettings(ReadableMap settings) {
        if (settings == null) return;
        // Merges the map under "foregroundService" into the current settings, then persists
        // everything through setSettings. If no settings could be loaded, setSettings receives
        // null and nothing changes.
        WritableMap mSettings = getSettings(null);
        if(mSettings != null) {
            mSettings.putMap("foregroundService", MapUtils.readableToWritableMap(settings));
        }
        setSettings(mSettings);
    }

    @ReactMethod
    public void canMakeMultipleCalls(Boolean active) {
        VoiceConnectionService.setCanMakeMultipleCalls(active);
    }

    @ReactMethod
    public void setReachable() {
        VoiceConnectionService.setReachable();
    }

    @ReactMethod
    public void setCurrentCallActive(String uuid) {
        Log.d(TAG, "[CallConnectionModule] setCurrentCallActive, uuid: " + uuid);
        Connection conn = VoiceConnectionService.getConnection(uuid);
        if (conn == null) {
            Log.w(TAG, "[CallConnectionModule] setCurrentCallActive ignored because no connection found, uuid: " + uuid);
            return;
        }

        // Adds hold support to the existing capability bits before activating, so the call can
        // later be held by the system.
        conn.setConnectionCapabilities(conn.getConnectionCapabilities() | Connection.CAPABILITY_HOLD);
        conn.setActive();
    }

    @ReactMethod
    public void openPhoneAccounts() {
        Log.d(TAG, "[CallConnectionModule] openPhoneAccounts");

        if(!isConnectionServiceAvailable()) {
            Log.w(TAG, "[CallConnectionModule] openPhoneAccounts ignored due to no ConnectionService");
            return;
        }

        // When the manufacturer matches one of the two names here, a specific telecom settings
        // activity is opened by component name; every other device opens the generic
        // change-accounts screen.
        String brand = android.os.Build.MANUFACTURER;
        if(!brand.equalsIgnoreCase("Samsung") && !brand.equalsIgnoreCase("OnePlus")){
            openPhoneAccountSettings();
        } else {
            android.content.Intent phoneAccountSettings = new android.content.Intent();
            // The activity is started from the application context, which on Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            phoneAccountSettings.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            phoneAccountSettings.setComponent(new ComponentName(
                    "com.android.server.telecom",
                    "com.android.server.telecom.settings.EnableAccountPreferenceActivity"));

            Context context = getAppContext();

            if (context == null) {
                Log.w(TAG, "[CallConnectionModule][openPhoneAccounts] no react context found.");
                return;
            }

            context.startActivity(phoneAccountSettings);
        }
    }

    @ReactMethod
    public void openPhoneAccountSettings() {
        Log.d(TAG, "[CallConnectionModule] openPhoneAccountSettings");

        if(!isConnectionServiceAvailable()) {
            Log.w(TAG, "[CallConnectionModule] openPhoneAccountSettings ignored due to no ConnectionService");
            return;
        }

        // Opens the system screen where phone accounts can be enabled, again with NEW_TASK because
        // the start uses the application context.
        Intent lockScreenSettings = new Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS);
        lockScreenSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Context context = getAppContext();

        if (context == null) {
            Log.w(TAG, "[CallConnectionModule][openPhoneAccountSettings] no react context found.");
            return;
        }

        context.startActivity(lockScreenSettings);
    }

    @ReactMethod
    public void isConnectionServiceAvailable(Promise promise) {
        promise.resolve(isConnectionServiceAvailable());
    }

    @ReactMethod
    public void checkPhoneAccountEnabled(Promise promise) {
        promise.resolve(hasPhoneAccount());
    }

    /**
     * Evaluated once when the class loads. Below API 30 the first entry is READ_PHONE_STATE; from
     * API 30 on it is READ_PHONE_NUMBERS. hasPermissions and onRequestPermissionsResult both use
     * this list.
     */
    private static final String[] permissions = new String[]{
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? android.Manifest.permission.READ_PHONE_STATE : android.Manifest.permission.READ_PHONE_NUMBERS,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Walks the results in step with the requested names and fails on the first tracked permission
     * whose result isn't 0 (granted). Untracked names are ignored: for CALL_PHONE granted and
     * CAMERA denied it still resolves true.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = 0;
        boolean valid = true;
        List<String> permissionsList = Arrays.asList(CallConnectionModule.permissions);
        for (int r : grantResults) {
            if (permissionsList.contains(permissions[index]) && r != 0) {
                valid = false;
                break;
            }
            index++;
        }
        hasPhoneAccountPromise.resolve(valid);
    }

    /**
     * Always returns true, so every guard built on it passes, and those guards are decided only by
     * their other conditions.
     */
    public static Boolean isConnectionServiceAvailable() {
        return true;
    }

    /**
     * Rebuilds the handle and telecom manager, then registers an account under the application
     * label. Returns false only when there is no context; telecom errors propagate to the retry
     * loop.
     */
    private boolean registerPhoneAccount() {
        initializeTelecomManager();

        Log.d(TAG, "[CallConnectionModule] registerPhoneAccount, triggered");

        Context appContext = getAppContext();

        if (appContext == null) {
            Log.d(TAG, "[CallConnectionModule] registerPhoneAccount, context null");
            NativeLogger.INSTANCE.error("NO_REACT_CONTEXT_FOUND", "No react context found while registring phone account", null);
            return false;
        }


        String appName = getApplicationName(appContext);
        PhoneAccount account = getPhoneAccount(appName);
        // The only place telephonyManager is assigned, which is why the call-state and SIM checks
        // depend on a prior registration.
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        telecomManager.registerPhoneAccount(account);

        Log.d(TAG, "[CallConnectionModule] registerPhoneAccount, complete");
        return true;
    }

    /**
     * A self-managed account draws its own call UI. Otherwise the account is a call provider that
     * uses the system dialer UI.
     */
    private PhoneAccount getPhoneAccount(String appName) {
        PhoneAccount.Builder builder = new PhoneAccount.Builder(handle, appName);

        if (isSelfManaged()) {
            builder.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED);
        } else {
            builder.setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER);
        }

        return builder.build();
    }

    /**
     * Emits live only when the context is a ReactApplicationContext with an active React instance
     * and JS has registered events. In every other case the event is queued for startObserving or
     * getInitialEvents.
     */
    public void sendEventToJS(String eventName, WritableMap params) {
        boolean isRunning = this.context instanceof ReactApplicationContext &&
                ((ReactApplicationContext) getContext()).hasActiveReactInstance();

        Log.v(TAG, "[CallConnectionModule] sendEventToJS, eventName: " + eventName +
                ", bound: " + isRunning +
                ", hasListeners: " + this.hasListeners +
                " args : " + (params != null ? params.toString() : "null"
                ));

        // A null params becomes an empty map, so each queued entry always has a "data" map.
        if (!isRunning || !this.hasListeners) {
            WritableMap data = Arguments.createMap();
            if (params == null) params = Arguments.createMap();
            data.putString ("name",eventName);
            data.putMap("data", params);
            this.delayedEvents.pushMap(data);
            return;
        }

        Log.v(TAG, "[CallConnectionModule] sendEventToJS, eventName: " + eventName +
                ", bound: " + isRunning +
                ", hasListeners: " + this.hasListeners +
                " args : " + (params != null ? params.toString() : "null"
        ));

        ((ReactApplicationContext) getContext())
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * A labelRes of 0 means the label is a plain string in nonLocalizedLabel. Otherwise the
     * localized resource string is loaded.
     */
    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Checks all three tracked permissions without stopping early; any one not granted makes the
     * result false.
     */
    private Boolean hasPermissions() {
        Boolean isOk = true;
        for (String p:CallConnectionModule.permissions ) {
            if(ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) isOk = false;
        }
        return isOk;
    }

    /**
     * Self-managed mode counts as having an account without asking telecom. Otherwise the
     * permissions and the registered, enabled account for the shared handle must all hold.
     */
    private boolean hasPhoneAccount() {
        if (telecomManager == null) {
            initializeTelecomManager();
        }

        if (isSelfManaged()) {
            return  true;
        }

        return isConnectionServiceAvailable() &&
                telecomManager != null &&
                hasPermissions() &&
                telecomManager.getPhoneAccount(handle) != null &&
                telecomManager.getPhoneAccount(handle).isEnabled();
    }

    /**
     * Registers at most once per instance, with the local broadcast manager, so only broadcasts
     * sent inside this process arrive. With no context the flag is reset, letting a later call try
     * again.
     */
    protected void registerReceiver() {
        if(!this.isReceiverRegistered) {
            this.isReceiverRegistered = true;
            this.voiceBroadcastReceiver = new VoiceBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_END_CALL");
            intentFilter.addAction("ACTION_ANSWER_CALL");
            intentFilter.addAction("ACTION_MUTE_CALL");
            intentFilter.addAction("ACTION_UNMUTE_CALL");
            intentFilter.addAction("ACTION_DTMF_TONE");
            intentFilter.addAction("ACTION_UNHOLD_CALL");
            intentFilter.addAction("ACTION_HOLD_CALL");
            intentFilter.addAction("ACTION_ONGOING_CALL");
            intentFilter.addAction("ACTION_AUDIO_SESSION");
            intentFilter.addAction("ACTION_CHECK_REACHABILITY");
            intentFilter.addAction("ACTION_SHOW_INCOMING_CALL_UI");
            intentFilter.addAction("ACTION_ON_SILENCE_INCOMING_CALL");
            intentFilter.addAction("ACTION_ON_CREATE_CONNECTION_FAILED");
            intentFilter.addAction("ACTION_DID_CHANGE_AUDIO_ROUTE");
            // The service is told to start observing only after the receiver is in place, so
            // broadcasts it sends have a listener.
            if (this.context != null) {
                LocalBroadcastManager.getInstance(this.context).registerReceiver(this.voiceBroadcastReceiver, intentFilter);
                VoiceConnectionService.startObserving();
            } else {
                this.isReceiverRegistered = false;
            }
        }
    }

    /**
     * Null when no context is set. Otherwise the application context, so system services and
     * preferences don't hold an activity.
     */
    Context getAppContext() {
        return this.context != null ? this.context.getApplicationContext() : null;
    }

    /**
     * Saves the options as a JSON string under the "settings" key of a private preferences file.
     * The writable copy is returned even when the context is missing or JSON conversion fails, so
     * the in-memory cache still updates.
     */
    private WritableMap storeSettings(ReadableMap options) {
        Context appContext = getAppContext();

        if (appContext == null) {
            Log.w(TAG, "[CallConnectionModule][storeSettings] no react context found.");
            return MapUtils.readableToWritableMap(options);
        }

        SharedPreferences settings = appContext.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE);
        try {
            JSONObject optional = MapUtils.convertMapToJson(options);
            settings.edit().putString("settings", optional.toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "[CallConnectionModule][storeSettings] exception: " + e);
        }

        return MapUtils.readableToWritableMap(options);
    }

    /**
     * Needs either a context or a singleton to read from. An explicit context wins over the
     * singleton's application context.
     */
    protected static void fetchStoredSettings(Context reactContext) {
        if (instance == null && reactContext == null) {
            Log.w(TAG, "[CallConnectionModule][fetchStoredSettings] no instance nor fromContext.");
            return;
        }

        Context appContext = reactContext == null ? instance.getAppContext() : reactContext;

        // The cache is reset to an empty map before reading, so a missing context, a stored empty
        // object or a JSON error all leave an empty map rather than stale or null settings.
        _settings = Arguments.createMap();

        if (appContext == null) {
            Log.w(TAG, "[CallConnectionModule][fetchStoredSettings] no react context found.");
            return;
        }

        SharedPreferences settings = appContext.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE);

        try {
            String optionsString = settings.getString("settings", new org.json.JSONObject().toString());
            if (optionsString != null) {
                org.json.JSONObject optionsJSON = new org.json.JSONObject(optionsString);
                _settings = MapUtils.convertJsonToMap(optionsJSON);
            }
        } catch (org.json.JSONException ignore) {
        }
    }

    /*
     *  Private helper methods for processing incoming calls and handling call actions.
     */
    private void processEndAction(CallNotificationModule callNotificationModule, CallingImplementationModule callingImplementationModule, String callUUID) {
        // Clears the ringing UI and lock screen before telling the calling module to end the call,
        // and passes no-op success and failure callbacks.
        try {
            callNotificationModule.stopCallNotification();
            callNotificationModule.killLockScreen();
            NativeLogger.INSTANCE.debug("CallConnectionModule.ACTION_END_CALL", "Reporting call hangup to webex, stopping ringtone, notification and lockscreen", Collections.emptyMap());
            callingImplementationModule.endCall(callUUID, false, os -> {}, os -> {});
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling processEndAction", e);
            NativeLogger.INSTANCE.error("PROCESS_END_CALL_EXCEPTION", "Exception occurred while calling processEndAction",
                    Map.of("exception", String.valueOf(e)));
        }
    }


    private void processAnswerAction(CallNotificationModule callNotificationModule, CallingImplementationModule callingImplementationModule, String callUUID, String callerNumber) {
        // Replaces the ringing notification with an ongoing one, then answers through the calling
        // module. If that answer fails, the telecom connection is ended with reason 1 through
        // reportEndCallWithUUID.
        try {
            // Stop ringtone & Notification when call is answered
            callNotificationModule.stopCallNotification();
            callNotificationModule.showNotification("On going", CallUtils.Companion.getDisplayTextForIncomingCall(this.context, callerNumber), callUUID, ConstantUtils.CALL_TYPE_ONGOING);
            callingImplementationModule.answerIncomingCall(callUUID, os -> {}, os -> reportEndCallWithUUID(callUUID, 1));
            NativeLogger.INSTANCE.debug("CallConnectionModule.ACTION_ANSWER_CALL", "Stopping ringtone and answering call", Collections.emptyMap());
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling processAnswerAction", e);
            NativeLogger.INSTANCE.error("PROCESS_ANS_CALL_EXCEPTION", "Exception occurred while calling processAnswerAction",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    private void processHoldAction(CallNotificationModule callNotificationModule, CallingImplementationModule callingImplementationModule) {
        // Doesn't matter which call is on hold; all the calls are held
        try {
            // Takes no call id: every call in the calling module is put on hold, whichever telecom
            // call triggered the action.
            NativeLogger.INSTANCE.debug("CallConnectionModule.ACTION_HOLD_CALL", "Holding all calls due to personal call", Collections.emptyMap());
            callingImplementationModule.setWebexCallOnHold();
        } catch (Exception e) {
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling processHoldAction", e);
            NativeLogger.INSTANCE.error("PROCESS_HOLD_CALL_EXCEPTION", "Exception occurred while calling processHoldAction",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    private void processShowIncomingUIAction(CallNotificationModule callNotificationModule, CallingImplementationModule callingImplementationModule, String callUUID, String payloadJSONString, String callerName){
        // Shows the incoming notification at once, then defers payload processing on the main
        // handler by the configured delay, or 500 ms when there is no context.
        try {
            NativeLogger.INSTANCE.debug("CallConnectionModule.ACTION_SHOW_INCOMING_CALL_UI", "Telecom request to show incoming call UI",
                    Collections.emptyMap());
            callNotificationModule.showCallNotification(ConstantUtils.CALL_NOTIFICATION_INCOMING_SUBTEXT, callerName, callUUID, ConstantUtils.CALL_TYPE_INCOMING);
            Handler mainHandler = getMainHandler();
            // Success and failure arrive as the two callbacks of the PromiseImpl. Success only
            // tracks PUSH_NOTIFICATION_PROCESSED; failure ends the telecom call with reason 1 and
            // tracks PUSH_NOTIFICATION_FAILED with the extracted error message.
            mainHandler.postDelayed(() -> {
                try {
                    callingImplementationModule.processIncomingCall(payloadJSONString, callUUID, new PromiseImpl(
                            // If processing webex notification is successful
                            os -> {
                                if (context != null && CCMConfigUtils.INSTANCE.isPulseTrackerEnabled()) {
                                    if (callUUID != null && !callUUID.isEmpty()) {
                                        AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, callUUID, "PUSH_NOTIFICATION_PROCESSED");
                                    }
                                }
                            },
                            // If processing webex notification failed
                            os -> {
                                // The telecom call is ended before analytics, so it is ended even
                                // when tracking is disabled or the uuid is empty.
                                reportEndCallWithUUID(callUUID, 1);
                                if (context != null && CCMConfigUtils.INSTANCE.isPulseTrackerEnabled()) {
                                    if (callUUID != null && !callUUID.isEmpty()) {
                                        String errorMessage = null;
                                        if (os != null) {
                                            errorMessage = ConstantUtils.extractErrorMessage(os);
                                        }
                                        AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, callUUID, "PUSH_NOTIFICATION_FAILED", errorMessage);
                                    }
                                }})
                    );
                } catch (Exception e) {
                    NativeLogger.INSTANCE.error("PROCESS_INCOMING_CALL_EXCEPTION", "Exception occurred while calling processIncomingCall in webex dynamic module",
                            Map.of("exception", String.valueOf(e)));
                }},
                    null != context ? CallingConfigStore.INSTANCE.getWebexNotificationProcessDelayMS(context) : 500L);

        } catch (Exception e){
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling processShowIncomingUIAction", e);
            NativeLogger.INSTANCE.error("PROCESS_SHOW_INCOMING_UI_CALL_EXCEPTION", "Exception occurred while calling processShowIncomingUIAction",
                    Map.of("exception", String.valueOf(e)));
        }
    }

    private void processOnCreateConnectionFailed(CallingImplementationModule callingImplementationModule, String callUUID){
        // Records the telecom rejection and removes the call from the calling module's store, so
        // nothing treats the call as still pending.
        try {
            if (context != null && callUUID != null) {
                AnalyticsHelper.Companion.trackNativeIncomingCallEvent(context, callUUID, "CALL_CONNECTION_FAILED", "Android telecom rejected display request for incoming call");
            }
            NativeLogger.INSTANCE.error("CallConnectionModule.ACTION_ON_CREATE_CONNECTION_FAILED", "Android telecom rejected display request for incoming call", Collections.emptyMap());
            callingImplementationModule.removeFromCallStore(callUUID);
        } catch (Exception e){
            Log.w(TAG, "[CallConnectionModule] exception occurred while calling processOnCreateConnectionFailed", e);
            NativeLogger.INSTANCE.error("PROCESS_ON_CREATE_CONNECTION_FAILED_CALL_EXCEPTION", "Exception occurred while calling processOnCreateConnectionFailed",
                    Map.of("exception", String.valueOf(e)));
        }
    }
}
