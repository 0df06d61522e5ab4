/*
 * Bridges the Sumo push SDK into React Native as the module "RNSumoSdk". JS must call setOptions
 * first; when Sumo.charge succeeds it sets the charged flag and, if autoSetProfile is on, starts
 * SSO discovery, which registers a Sumo profile from the signed-in user. The other promise-based
 * methods (profile, tags, opt-in, inbox messages, notification profiles) mostly forward to
 * Sumo.shared() and settle the promise inside the SDK callback. initialize registers broadcast
 * receivers for background pushes and local notifications, and onDestroy/onHostDestroy unregister
 * them. Incoming pushes and notification taps become maps emitted to JS as app events, while the
 * flags charged, userRegistered and autoSetProfile and the cached ssoUser coordinate the charge
 * and SSO callbacks, which can arrive in either order.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoEnvironments;
import com.miroro.platform.mobile.push.sumosdk.SumoLogLevel;
import com.miroro.platform.mobile.push.sumosdk.SumoOptions;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoActivityMonitor;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoNotificationProfiles;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageService;
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageUpdateResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessagesResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoTagsResponseHandler;
import com.miroro.store.sumo.headsup.client.SumoHeadsUpClient;
import com.miroro.store.sumomqtt.SumoMQTT;
import com.miroro.store.wmsso.SSOIntentType;
import com.miroro.store.wmsso.WMAccountManagerCallback;
import com.miroro.store.wmsso.WMAccountManagerServiceClient;
import com.miroro.store.wmsso.WMUser;
import com.miroro.store.wmsso.WMUserAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * The module passes itself as a SumoModuleForegroundPushReceiver to both foreground message
 * receivers it creates in initialize, so they report back through this instance.
 */
public class RNSumoSdkModule extends ReactContextBaseJavaModule implements SumoModuleForegroundPushReceiver {
    private static final String TAG = "RNSumoSdkModule";

    /**
     * The same action string is used to send in showNotification and to register localPushReceiver
     * in initialize, so both uses must stay identical or local notifications are never received.
     */
    private static final String LOCAL_NOTIF = "com.miroro.ssae.sms.sumo.sdk.reactnative.LOCAL_NOTIF_RECEIVED";
    private ReactApplicationContext reactContext;
    private SumoModuleLocalPushReceiver localPushReceiver;
    private SumoForegroundMessageReceiver foregroundMessageReceiver;
    private SumoForegroundMessageReceiverAzure foregroundMessageReceiverAzure;
    /**
     * Defaults to true and is overwritten only when setOptions receives an "autoSetProfile" key.
     * It is read after a successful charge and again for every UserChanged SSO broadcast.
     */
    private boolean autoSetProfile = true;

    /**
     * Set only in the Sumo.charge success callback. Until then, updateProfileFromSSO caches the
     * user in ssoUser instead of calling setProfile.
     */
    private boolean charged = false;

    /**
     * Becomes true after any successful setProfile, whether from JS or from SSO, and false after
     * releaseDevice. The UserChanged handler uses it to skip token-only changes once a profile
     * exists.
     */
    private boolean userRegistered = false;

    /**
     * Holds an SSO user that arrived before charge finished, so checkForSSO can replay it instead
     * of asking the account service again.
     */
    private WMUser ssoUser;

    private BroadcastReceiver ssoReceiver;

    /**
     * Records which mechanism registered ssoReceiver, so unregisterSsoReceiver calls the matching
     * unregister. A LocalBroadcastManager receiver is unknown to the Context, and the reverse is
     * also true.
     */
    private boolean ssoReceiverLocal;

    public RNSumoSdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JS code looks the module up by this string, so changing it breaks every JS caller.
        return "RNSumoSdk";
    }

    @Override
    public void initialize() {
        Log.d(TAG, "called initialize!");
        SumoLifecycleEventListener listener = new SumoLifecycleEventListener(this);

        // Marks the app as foreground unconditionally whenever the module initializes, before any
        // lifecycle callback is attached.
        SumoActivityMonitor.setInForeground(true);

        // Both hooks need a live activity. If initialize runs without one, lifecycle and activity
        // events are not observed, and nothing in this class retries the registration.
        if (getCurrentActivity() != null && reactContext != null) {
            getCurrentActivity().getApplication().registerActivityLifecycleCallbacks(listener);
            reactContext.addActivityEventListener(listener);
        } else {
            Log.e(TAG, "Unable to set up event/lifecycle listener");
        }

        foregroundMessageReceiver = new SumoForegroundMessageReceiver(reactContext, this);
        foregroundMessageReceiverAzure = new SumoForegroundMessageReceiverAzure(reactContext, this);

        // Two receivers, one per background-push broadcast action; each forwards to this module
        // through the receiver interface.
        ContextCompat.registerReceiver(reactContext, foregroundMessageReceiver, new IntentFilter(SumoMQTT.BroadcastActions.BackgroundPush.getVal()), ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(reactContext, foregroundMessageReceiverAzure, new IntentFilter("com.miroro.ssae.sms.sumo.azureclient.android.services.BACKGROUND_PUSH"), ContextCompat.RECEIVER_EXPORTED);

        localPushReceiver = new SumoModuleLocalPushReceiver();
        // Not exported, so only broadcasts from inside the app, such as the one sent by
        // showNotification, reach this receiver.
        ContextCompat.registerReceiver(getReactApplicationContext(), localPushReceiver, new IntentFilter(LOCAL_NOTIF), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (getCurrentActivity() != null) {
            // On a cold start, the launching intent may carry a tapped push; passing true reports
            // it to JS as a startup rather than a resume.
            checkIntentForNotification(getCurrentActivity().getIntent(), true);
        }
    }

    @Override
    public void onDestroy() {
        // Shares the guarded teardown with onHostDestroy; either may run first.
        unregisterReceivers();
    }

    /**
     * Each receiver field is nulled after unregistering, so a second call (onDestroy and
     * onHostDestroy both call this) skips it. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is no longer registered.
     */
    private void unregisterReceivers() {
        if (foregroundMessageReceiver != null && reactContext != null) {
            reactContext.unregisterReceiver(foregroundMessageReceiver);
            foregroundMessageReceiver = null;
        }

        if (foregroundMessageReceiverAzure != null && reactContext != null) {
            reactContext.unregisterReceiver(foregroundMessageReceiverAzure);
            foregroundMessageReceiverAzure = null;
        }

        if (localPushReceiver != null && reactContext != null) {
            reactContext.unregisterReceiver(localPushReceiver);
            localPushReceiver = null;
        }

        if (ssoReceiver != null && reactContext != null) {
            unregisterSsoReceiver();
        }
    }

    private void unregisterSsoReceiver() {
        // Must use the same mechanism that registered the receiver in checkForSSO, as recorded in
        // ssoReceiverLocal.
        if (ssoReceiverLocal) {
            LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(ssoReceiver);
        } else {
            reactContext.unregisterReceiver(ssoReceiver);
        }
        ssoReceiver = null;
    }

    /**
     * Intents without the channel extra are ignored. For a push intent, isAppStartup chooses
     * between the appStartupFromNotification and appResumedFromNotification events; initialize
     * always passes true.
     */
    public void checkIntentForNotification(Intent intent, boolean isAppStartup) {
        // First check if it is a sumo push. The extra com.miroro.sumo.CHANNEL is sent
        // along with every sumo push.
        if (intent != null && intent.hasExtra("com.miroro.sumo.CHANNEL")) {
            Log.d(TAG, "intent is from a sumo channel.");
            if (isAppStartup) {
                Log.d(TAG, "sending app startup notification");
                // hasExtra returning true guarantees getExtras is non-null, so the send methods
                // can call containsKey on the bundle directly.
                sendAppStartupFromNotification(intent.getExtras());
            } else {
                Log.d(TAG, "sending app resumed notification");
                sendAppResumedFromNotification(intent.getExtras());
            }

            // this will clear this push from the notification status bar and heads up
            Log.d(TAG, "clearing notifications");
            // cancelAll removes every notification posted by the app, not only the one that was
            // tapped.
            NotificationManagerCompat.from(reactContext).cancelAll();
            SumoHeadsUpClient.hideNotification(reactContext);
        }
    }

    @ReactMethod
    public void setOptions(ReadableMap args, Promise promise) {
        if (args != null) {
            try {
                // Both keys are required up front, although appSecret is applied to the builder
                // only further down.
                if (args.hasKey("appKey") && args.hasKey("appSecret")) {
                    SumoOptions.Builder builder = new SumoOptions.Builder(args.getString("appKey"));

                    if (args.hasKey("environment")) {
                        // Unrecognized environment strings fall back to prod; see envFromString.
                        builder.environment(envFromString(args.getString("environment")));
                    }

                    if (args.hasKey("logLevel")) {
                        builder.logLevel(logLevelFromString(args.getString("logLevel")));
                    }

                    if (args.hasKey("mqtt")) {
                        builder.mqttBroker(args.getString("mqtt"));
                    }

                    if (args.hasKey("sumoSenderId")) {
                        builder.sumoSenderId(args.getString("sumoSenderId"));
                    }

                    if (args.hasKey("consumerId")) {
                        builder.consumerId(args.getString("consumerId"));
                    }

                    if (args.hasKey("appSecret")) {
                        builder.appSecret(args.getString("appSecret"));
                    }

                    if (args.hasKey("forceMqtt")) {
                        builder.forceMqtt(args.getBoolean("forceMqtt"));
                    }

                    if (args.hasKey("azure")) {
                        builder.azure(args.getBoolean("azure"));
                    }

                    if (args.hasKey("autoSetProfile")) {
                        builder.autoSetProfile(args.getBoolean("autoSetProfile"));
                        // Mirrored into the field so the SSO logic, which runs after the builder
                        // is gone, follows the same setting.
                        autoSetProfile = args.getBoolean("autoSetProfile");
                    }

                    SumoOptions options = builder.build();

                    Log.i(TAG, "About to run Sumo.charge");
                    Sumo.charge(reactContext, options, new SumoDeviceUpdateHandler() {
                        @Override
                        public void onSuccess(UUID deviceId) {
                            // Set before checkForSSO so any user delivered during SSO setup goes
                            // straight to setProfile instead of being cached.
                            charged = true;

                            Log.i(TAG, "Sumo.charge succeeded");

                            if (autoSetProfile) {
                                // checkForSSO runs synchronously before resolve, so the SSO
                                // receiver is already registered when the JS promise resolves,
                                // though the user fetch may still be in flight.
                                checkForSSO();
                            }

                            promise.resolve(null);
                        }

                        @Override
                        public void onError(int retry, String error) {
                            Log.i(TAG, "Sumo.charge failed");
                            Log.i(TAG, "" + retry + " " + error);
                            // Only the error text reaches JS; the retry count is logged but not
                            // passed on.
                            promise.reject(error);
                        }
                    });
                } else {
                    promise.reject("Missing required fields 'appKey' or 'appSecret'");
                }
            } catch (Exception e) {
                promise.reject("Error parsing args as ReadableMap");
                Log.e(TAG, "Error parsing args as ReadableMap", e);
            }
        } else {
            promise.reject("No options supplied");
        }
    }

    @ReactMethod
    private void setProfile(ReadableMap args, Promise promise) {
        if (args != null) {
            try {
                String problems = SumoProfileAdapter.checkProfileReadableMap(args);

                if (problems.length() > 0) {
                    promise.reject(problems);
                } else {
                    SumoProfile profile = SumoProfileAdapter.fromReadableMap(args);

                    Sumo.shared().setProfile(profile, new SumoProfileUpdateHandler() {
                        @Override
                        public void onSuccess(UUID profileId) {
                            userRegistered = true;
                            promise.resolve(profileId.toString());
                            sendProfileIsRegistered(profileId);
                        }

                        @Override
                        public void onError(int retry, String error) {
                            promise.reject(error);
                            // Failures are only logged; unlike success, no event reaches JS.
                            sendProfileIsNotRegistered(retry, error);
                        }
                    });
                }
            } catch (Exception e) {
                promise.reject("Error parsing args as ReadableMap");
                Log.e(TAG, "Error parsing args as ReadableMap", e);
            }
        } else {
            promise.reject("No profile supplied");
        }
    }

    @ReactMethod
    private void setIAMToken(String token, Promise promise) {
        // Rejects null and the empty string. A whitespace-only token such as " " is accepted.
        if (token != null && !token.equalsIgnoreCase("")) {
            Log.d(TAG, "The IAM Token has been supplied");
            // The return value is discarded; the token itself is stored through the static setter.
            Sumo.shared();
            Sumo.setIAMToken(token);
            promise.resolve(token);
        } else {
            promise.reject("No IAM token supplied.");
        }

    }

    @ReactMethod
    private void setPingFedToken(String token, Promise promise) {
        if (token != null && !token.equalsIgnoreCase("")) {
            Log.d(TAG, "The Ping Bearer Token has been supplied");
            Sumo.shared();
            Sumo.setPingFedToken(token);
            promise.resolve(token);
        } else {
            promise.reject("No PingFed token supplied.");

        }
    }

    @ReactMethod
    private void isOptedIn(Promise promise) {
        // Fetches the device asynchronously and resolves with its opt-in flag as a boolean.
        Sumo.shared().getDevice(new SumoDeviceResponseHandler() {
            @Override
            public void onSuccess(SumoDevice sumoDevice) {
                promise.resolve(sumoDevice.isOptedIn());
            }

            @Override
            public void onError(int retry, String error) {
                promise.reject(error);
            }
        });

    }

    @ReactMethod
    private void setOptedIn(Boolean isOptedIn, Promise promise) {
        if (isOptedIn != null) {
            try {
                SumoDeviceUpdateHandler deviceUH = new SumoDeviceUpdateHandler() {
                    @Override
                    public void onSuccess(UUID deviceId) {
                        promise.resolve(null);
                    }

                    @Override
                    public void onError(int retry, String error) {
                        promise.reject(error);
                    }
                };

                if (isOptedIn) {
                    Sumo.shared().optIn(deviceUH);
                } else {
                    Sumo.shared().optOut(deviceUH);
                }
            } catch (Exception e) {
                promise.reject("Error converting arg[0] to boolean");
                Log.e(TAG, "Error converting arg[0] to boolean", e);
            }
        } else {
            promise.reject("No argument sent for whether user is opted in");
        }
    }

    @ReactMethod
    private void getTags(Promise promise) {
        Sumo.shared().getTags(new SumoTagsResponseHandler() {
            @Override
            public void onSuccess(ArrayList<String> tags) {
                // Copies the returned tag names, in order, into a native array that can cross the
                // bridge.
                WritableNativeArray resA = new WritableNativeArray();

                for (String name : tags) {
                    resA.pushString(name);
                }

                promise.resolve(resA);
            }

            @Override
            public void onError(int retry, String error) {
                String rStr = Integer.toString(retry);
                // The rejection code is the retry count as a string, so retry 2 gives code "2"
                // with the SDK error as the message.
                promise.reject(rStr, error);
            }
        });
    }

    @ReactMethod
    private void addTags(ReadableArray args, Promise promise) {
        if (args != null && args.size() > 0) {
            try {
                if (args.size() > 0) {
                    // A non-string element makes getString throw, and the catch below turns that
                    // into a rejection.
                    final ArrayList<String> tagList = raToAL(args);

                    Sumo.shared().addTags(tagList, new SumoProfileUpdateHandler() {
                        @Override
                        public void onSuccess(UUID profileId) {
                            WritableNativeArray resA = new WritableNativeArray();

                            for (String name : tagList) {
                                resA.pushString(name);
                            }
                            promise.resolve(resA);
                        }

                        @Override
                        public void onError(int retry, String error) {
                            String rStr = Integer.toString(retry);
                            promise.reject(rStr, error);
                        }
                    });
                } else {
                    promise.reject("Empty tag list provided");
                }
            } catch (Exception e) {
                promise.reject("Couldn't parse arguments[0] as ReadableArray");
                Log.e(TAG, "Couldn't parse arguments[0] as ReadableArray", e);
            }
        } else {
            promise.reject("No tags provided");
        }
    }

    @ReactMethod
    private void removeTags(ReadableArray args, Promise promise) {
        if (args != null && args.size() > 0) {
            try {
                if (args.size() > 0) {
                    final ArrayList<String> tagList = raToAL(args);

                    Sumo.shared().removeTags(tagList, new SumoProfileUpdateHandler() {
                        @Override
                        public void onSuccess(UUID profileId) {
                            WritableNativeArray resA = new WritableNativeArray();

                            for (String name : tagList) {
                                resA.pushString(name);
                            }
                            promise.resolve(resA);
                        }

                        @Override
                        public void onError(int retry, String error) {
                            String rStr = Integer.toString(retry);
                            promise.reject(rStr, error);
                        }
                    });
                } else {
                    promise.reject("Empty tag list provided");
                }
            } catch (Exception e) {
                promise.reject("Couldn't parse arguments[0] as JSONArray");
                Log.e(TAG, "Couldn't parse arguments[0] as JSONArray", e);
            }
        } else {
            promise.reject("No tags provided");
        }
    }

    /**
     * Reads every index with getString in array order and keeps duplicates; the caller catches any
     * type error this raises.
     */
    private ArrayList<String> raToAL(ReadableArray args) {
        ArrayList<String> tagList = new ArrayList<>();

        for (int i = 0; i < args.size(); i++) {
            tagList.add(args.getString(i));
        }

        return tagList;
    }

    @ReactMethod
    private void getProfileId(Promise promise) {
        // Synchronous lookup that stays null until a profile has been set, either by JS or by SSO.
        UUID profileId = Sumo.shared().getProfileId();

        if (profileId != null) {
            promise.resolve(profileId.toString());
            Log.i(TAG, "ProfileId: " + profileId.toString());
        } else {
            promise.reject("profile id not set");
        }
    }

    @ReactMethod
    private void getDeviceId(Promise promise) {
        SumoDevice device = Sumo.shared().getDevice();
        if (device.getDeviceId() != null) {
            promise.resolve(device.getDeviceId().toString());
            Log.i(TAG, "DeviceId: " + device.getDeviceId().toString());
        } else {
            // Rejects with the fixed code "500" when the device has no id yet.
            promise.reject("500", "Unable to get deviceId");
        }
    }

    @ReactMethod
    private void getBadge(Promise promise) {
        // Always resolves null and never reads the SDK. The null check lets it be called without a
        // promise.
        if(promise != null) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    private void releaseDevice(Promise promise) {
        // Clearing userRegistered on success means the next UserChanged broadcast re-registers the
        // profile, even if only the token changed.
        Sumo.shared().releaseDevice(new SumoProfileUpdateHandler() {
            @Override
            public void onSuccess(UUID profileId) {
                userRegistered = false;
                if(promise != null) {
                    promise.resolve(null);
                }
            }

            @Override
            public void onError(int retry, String error) {
                if(promise != null) {
                    promise.reject(error);
                }
            }
        });
    }

    @ReactMethod
    private void setNotificationProfiles(ReadableMap args, Promise promise) {
        if (args != null) {
            try {
                // The map is converted to JSON by ReadableMapToJsonObject; any conversion failure
                // is caught and becomes a rejection.
                SumoNotificationProfiles.shared().setProfiles(ReadableMapToJsonObject.convertMapToJson(args));
                promise.resolve(null);
            } catch (Exception e) {
                promise.reject("Couldn't parse arguments[0] as JSONObject");
                Log.e(TAG, "Couldn't parse arguments[0] as JSONObject", e);
            }
        } else {
            promise.reject("No profiles provided");
        }
    }

    @ReactMethod
    private void showNotification(ReadableMap args, Promise promise) {
        if (args != null) {
            Log.d(TAG, args.toString());
            try {
                // Delivered to localPushReceiver from initialize, with the map's string form under
                // the notification extra key. The promise resolves once the broadcast is sent, not
                // when a notification is shown.
                Intent intent = new Intent(LOCAL_NOTIF);
                intent.putExtra(SumoMQTT.BroadcastExtraKeys.Notification.getVal(), args.toString());
                Log.d(TAG, "Intent: " + intent.toString());
                getReactApplicationContext().sendBroadcast(intent);
                promise.resolve(null);
            } catch (Exception ex) {
                promise.reject("Couldn't parse arguments[0] as JSONObject");
                Log.e(TAG, "Couldn't parse arguments[0] as JSONObject", ex);
            }
        } else {
            promise.reject("No notification info provided");
        }
    }

    @ReactMethod
    private void getMessages(Double timestamp, Promise promise) {
        // A new message service is built from the shared options on every call.
        SumoMessageService msgService = new SumoMessageService(Sumo.shared().getOptions());

        SumoMessagesResponseHandler handler = new SumoMessagesResponseHandler() {
            @Override
            public void onSuccess(ArrayList<SumoMessage> messages) {
                try {
                    WritableArray ar = SumoMessageAdapter.toMap(messages);

                    Log.i(TAG, ar.toString());

                    promise.resolve(ar);
                } catch (Exception e) {
                    promise.reject("Error converting list of messages to Writable Map");
                    Log.e(TAG, "Error converting list of messages to Writable Map", e);
                }
            }

            @Override
            public void onError(int code, String message) {
                promise.reject(message);
            }
        };

        // The profile id is checked first, so no request is made without one.
        if (Sumo.shared().getProfileId() == null) {
            Log.e(TAG, "Profile ID is null, cannot retrieve messages");
            promise.reject("Profile ID is null, cannot retrieve messages");
        } else if (timestamp != null) {
            // Date treats the value as epoch milliseconds. longValue drops any fraction, so 1500.9
            // becomes 1500.
            Date d = new Date(timestamp.longValue());
            msgService.getMessages(Sumo.shared().getProfileId().toString(), d, handler);
        } else {
            msgService.getMessages(Sumo.shared().getProfileId().toString(), handler);
        }
    }

    @ReactMethod
    private void readMessage(String messageId, Promise promise) {
        // A string that is not a UUID makes UUID.fromString throw IllegalArgumentException, and
        // the catch turns that into a rejection. On success the promise resolves with the id the
        // service returns.
        if (messageId != null && messageId.length() > 0) {
            try {
                Log.d(TAG, "messageId from app: " + messageId);

                SumoMessageService msgService = new SumoMessageService(Sumo.shared().getOptions());
                msgService.readMessage(Sumo.shared().getProfileId(), UUID.fromString(messageId), new SumoMessageUpdateResponseHandler() {
                    @Override
                    public void onSuccess(String messageId) {
                        promise.resolve(messageId);
                    }

                    @Override
                    public void onError(int code, String message) {
                        promise.reject(message);
                    }
                });
            } catch (Exception e) {
                promise.reject("Couldn't parse arguments[0] as String");
                Log.e(TAG, "Couldn't parse arguments[0] as String", e);
            }
        } else {
            promise.reject("No message id (alertId) provided");
        }
    }

    @ReactMethod
    private void deleteMessage(String messageId, Promise promise) {
        if (messageId != null && messageId.length() > 0) {
            try {
                SumoMessageService msgService = new SumoMessageService(Sumo.shared().getOptions());
                // Same validation and UUID parsing as readMessage, but it resolves null instead of
                // returning the id.
                msgService.deleteMessage(Sumo.shared().getProfileId(), UUID.fromString(messageId), new SumoMessageUpdateResponseHandler() {
                    @Override
                    public void onSuccess(String messageId) {
                        promise.resolve(null);
                    }

                    @Override
                    public void onError(int code, String message) {
                        promise.reject(message);
                    }
                });
            } catch (Exception e) {
                promise.reject("Couldn't parse arguments[0] as String");
                Log.e(TAG, "Couldn't parse arguments[0] as String", e);
            }
        } else {
            promise.reject("No message id (alertId) provided");
        }
    }

    @ReactMethod
    private void clearAllBadges() {
        Sumo.shared().clearAllBadges();
    }


    /**
     * Emits through RCTNativeAppEventEmitter; params may be null, though every caller here passes
     * a map.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onHostDestroy() {
        unregisterReceivers();
    }

    @Override
    public void onForegroundNotification(Bundle notification) {
        // Sends the shape {event, notification} under the same event name. Conversion errors are
        // logged instead of thrown, so a malformed push cannot break the receiver that delivered
        // it.
        WritableMap jsNotification = Arguments.createMap();

        try {
            jsNotification.putString("event", "receivedPushNotification");
            jsNotification.putMap("notification", SumoMessageAdapter.toMap(notification));

            sendEvent(reactContext, "receivedPushNotification", jsNotification);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while processing foreground notification", e);
        }
    }

    private void sendAppStartupFromNotification(Bundle notification) {
        WritableMap jsNotification = Arguments.createMap();

        try {
            jsNotification.putString("event", "appStartupFromNotification");
            WritableMap payload = SumoMessageAdapter.toMap(notification);
            // actionClicked is added only when the tapped intent carried an "action" extra;
            // otherwise JS sees the plain message map.
            if (notification.containsKey("action")) {
                payload.putString("actionClicked", notification.getString("action"));
            }
            jsNotification.putMap("notification", payload);
            sendEvent(this.reactContext, "appStartupFromNotification", jsNotification);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while processing app resume from notification", e);
        }
    }

    private void sendAppResumedFromNotification(Bundle bundle) {
        WritableMap jsNotification = Arguments.createMap();

        try {
            jsNotification.putString("event", "appResumedFromNotification");
            WritableMap payload = SumoMessageAdapter.toMap(bundle);
            if (bundle.containsKey("action")) {
                payload.putString("actionClicked", bundle.getString("action"));
            }
            jsNotification.putMap("notification", payload);
            sendEvent(reactContext, "appResumedFromNotification", jsNotification);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while processing app resume from notification", e);
        }
    }

    /**
     * The event carries only its name; the profile id is logged but not sent to JS.
     */
    private void sendProfileIsRegistered(UUID profileId) {
        WritableMap jsNotification = Arguments.createMap();

        try {
            jsNotification.putString("event", "profileHasBeenRegistered");
            Log.i(TAG, "profileIsRegistered");
            Log.i(TAG, "profileId is: " + profileId.toString());
            sendEvent(reactContext, "profileHasBeenRegistered", jsNotification);
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while processing sendProfileIsRegistered", e);
        }
    }

    /**
     * Only logs; nothing is emitted to JS for a failed registration.
     */
    private void sendProfileIsNotRegistered(int retry, String error) {
        try {
            Log.e(TAG, "profileIsNotRegistered");
            Log.e("profileIsNotRegistered", "Error setting profile from sso [" + retry + "] [" + error + "]");
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while processing sendProfileIsNotRegistered", e);
        }
    }

    private SumoEnvironments envFromString(String rawEnv) {
        // Matching ignores case. For example, "CERT" and "qa" both map to qa, "qaint" maps to
        // qaint, and an unknown value such as "staging" falls back to prod.
        SumoEnvironments env = SumoEnvironments.prod;

        if (rawEnv.equalsIgnoreCase("cert") ||
                rawEnv.equalsIgnoreCase("qa")) {
            env = SumoEnvironments.qa;
        } else if (rawEnv.equalsIgnoreCase("certint") ||
                rawEnv.equalsIgnoreCase("qaint")) {
            env = SumoEnvironments.qaint;
        } else if (rawEnv.equalsIgnoreCase("prodint")) {
            env = SumoEnvironments.prodint;
        } else if (rawEnv.equalsIgnoreCase("local")) {
            env = SumoEnvironments.local;
        }

        return env;
    }

    private SumoLogLevel logLevelFromString(String rawLogLevel) {
        // Only "debug" and "info" are recognized, ignoring case; any other value, such as "warn",
        // maps to error.
        SumoLogLevel level = SumoLogLevel.error;

        if (rawLogLevel.equalsIgnoreCase("debug")) {
            level = SumoLogLevel.debug;
        } else if (rawLogLevel.equalsIgnoreCase("info")) {
            level = SumoLogLevel.info;
        }

        return level;
    }

    /**
     * Probes for the SSO package first. If it is absent, getPackageInfo throws
     * NameNotFoundException, which is only logged, so no receiver is registered and no profile
     * comes from SSO.
     */
    private void checkForSSO() {
        Log.d(TAG, "Starting to check for SSO");
        PackageManager manager = reactContext.getPackageManager();
        try {
            manager.getPackageInfo("com.miroro.sso.app", PackageManager.GET_ACTIVITIES);

            Log.d(TAG, "SSO app is installed");

            IntentFilter ssoFilter = new IntentFilter();
            ssoFilter.addAction(SSOIntentType.UserSignedIn.getAction());
            ssoFilter.addAction(SSOIntentType.UserChanged.getAction());

            ssoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SSOIntentType type = SSOIntentType.getByAction(intent.getAction());

                    WMUser user = WMUserAdapter.fromBundle(intent.getExtras());
                    Log.d(TAG, "ssoReceiver onReceive set");

                    // UserSignedIn always updates the profile, even when autoSetProfile is false;
                    // only UserChanged checks that flag.
                    switch (type) {
                        case UserChanged:
                            ArrayList<String> changedFields = intent.getStringArrayListExtra("com.miroro.sso.CHANGED_FIELDS");
                            Log.d(TAG, "changedFields = " + changedFields);
                            // If user has already been authenticated with Sumo and the only change reported is in the token
                            // then just ignore
                            if (autoSetProfile &&  (!userRegistered || changedFields == null || changedFields.size() != 1 || !changedFields.get(0).equals("token"))) {
                                updateProfileFromSSO(user);
                            }
                            break;
                        case UserSignedIn:
                            Log.d(TAG, "UserSignedIn detected, sending user to set Sumo Profile");
                            updateProfileFromSSO(user);
                            break;
                    }
                }
            };

            WMAccountManagerServiceClient client = new WMAccountManagerServiceClient(reactContext);
            // When the account service is available, the module registers a system-wide receiver
            // and immediately fetches or replays the current user, instead of waiting for a
            // broadcast.
            if(client.isServiceAvailable()) {
                Log.d(TAG, "service is available--registering receiver");
                ssoReceiverLocal = false;
                ContextCompat.registerReceiver(reactContext, ssoReceiver, ssoFilter, ContextCompat.RECEIVER_EXPORTED);
                if (ssoUser == null) {
                    client.getUser(getCurrentActivity(), new WMAccountManagerCallback() {
                        @Override
                        public void onSuccess(WMUser wmUser) {
                            updateProfileFromSSO(wmUser);
                        }

                        @Override
                        public void onError(@Nullable Throwable throwable) {
                            Log.e(TAG, "error getting user", throwable);
                        }
                    });
                } else {
                    updateProfileFromSSO(ssoUser);
                }
            } else {
                // Fallback path: listens for in-process broadcasts only, makes no immediate fetch,
                // and does not replay a cached ssoUser.
                Log.d(TAG, "old version");
                ssoReceiverLocal = true;
                LocalBroadcastManager.getInstance(reactContext).registerReceiver(ssoReceiver, ssoFilter);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void updateProfileFromSSO(WMUser user) {
        // Before charge succeeds, the user is only cached; checkForSSO replays it after charge on
        // the service-available path.
        if (charged) {

            SumoProfile sp = new SumoProfile();

            String sumoUserId = user.getUserId();

            // STORE and DC users get the site appended, zero-padded to at least five digits: user
            // "abc" at site 42 becomes "abc.s00042", while site 123456 gives "abc.s123456".
            if (user.getDomain().equals("STORE") || user.getDomain().equals("DC")) {
                sumoUserId = user.getUserId() + ".s" + String.format("%05d", user.getSiteId().intValue());
            }

            sp.setUserId(sumoUserId);
            sp.setDomain(user.getDomain());
            sp.setCountryCode(user.getCountryCode());

            // siteNbr is set only for a positive site id; otherwise the profile keeps its default.
            if (user.getSiteId() != null && user.getSiteId() > 0) {
                sp.setSiteNbr(user.getSiteId().intValue());

            }

            // Unlike the JS setProfile, there is no promise here; the outcome reaches JS only as
            // the profileHasBeenRegistered event, or only as a log line on failure.
            Sumo.shared().setProfile(sp, new SumoProfileUpdateHandler() {
                @Override
                public void onSuccess(UUID profileId) {
                    Log.d(TAG, "Successfully set the Sumo profile");
                    userRegistered = true;
                    sendProfileIsRegistered(profileId);
                }

                @Override
                public void onError(int retry, String error) {
                    Log.e(TAG, "Failed to set the Sumo profile");
                    sendProfileIsNotRegistered(retry, error);
                }
            });
        } else {
            // Each call overwrites the cache, so only the most recent user before charge is kept.
            ssoUser = user;
        }
    }
}
