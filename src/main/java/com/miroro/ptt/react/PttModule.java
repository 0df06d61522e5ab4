/*
 * Bridges a React Native app to the CoreVoiceSDK push-to-talk engine. Each @ReactMethod forwards
 * its call to the SDK, subscribes to the returned RxJava stream and settles the JS Promise on
 * success or error. init saves its arguments so the module can run it again later. onHostPause
 * starts a timer that tears down the SDK connection after a set background idle time, and
 * onHostResume cancels that timer and re-runs init if the SDK is no longer connected to MQTT.
 * Eight local broadcast receivers are built once and registered on every init, and the recording
 * calls first check three runtime permissions and ask the hosting activity for any that are
 * missing.
 */
package com.miroro.ptt.react;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.miroro.corevoice.CoreVoiceSDK;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.ICoreVoiceSDK;
import com.miroro.corevoice.exception.InitException;
import com.miroro.corevoice.model.AudioFileMetadata;
import com.miroro.ptt.react.receivers.ActiveGroupReceiver;
import com.miroro.ptt.react.receivers.AudioPlayBackReceiver;
import com.miroro.ptt.react.receivers.ConversationReceiver;
import com.miroro.ptt.react.receivers.GroupEventReceiver;
import com.miroro.ptt.react.receivers.MQTTEventReceiver;
import com.miroro.ptt.react.receivers.PlayAudioReceiver;
import com.miroro.ptt.react.receivers.PresenceReceiver;
import com.miroro.ptt.react.receivers.RecordAudioReceiver;
import com.miroro.ptt.react.util.InitUseCasePttModule;
import com.miroro.ptt.react.util.ReadWriteUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ObjectUtils;

import timber.log.Timber;

/**
 * Exposed to JavaScript under the name returned by getName. Host lifecycle callbacks drive the
 * background timer and re-init, and it also receives the answer to its own permission request.
 */
public class PttModule extends ReactContextBaseJavaModule implements LifecycleEventListener, PermissionListener {

    /**
     * Holds the instance most recently built by getInstance. Each call to getInstance replaces it,
     * so earlier instances are no longer referenced here.
     */
    private static PttModule pttModule;
    private static final String TAG = "PttModule";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so only
     * answers to this module's own request are handled.
     */
    private static final int requestAudioCode = 1000;
    /**
     * Background idle time in minutes before the timer task tears down the connection, 5.0 until
     * init supplies another value. It is static, so the value carries over to instances built
     * later by getInstance.
     */
    private static Double backgroundIdleTimeBeforeDisconnecting = new Double(5.0);
    /**
     * The publish and subscribe QoS values from the last init are kept here so onHostResume can
     * pass the same values when it re-runs init.
     */
    private static int pubQOSValue = 0;
    private static int subQOSValue = 0;
    private static boolean DND_ENABLED = false;
    /**
     * Stays null until the first init. Some methods check for null and skip the SDK call, while
     * others call it directly and reject through their catch block.
     */
    private ICoreVoiceSDK coreVoiceSDK;
    private PresenceReceiver presenceReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Non-null only between startTimer and stopTimer. restartTimer uses this to tell whether a
     * countdown is active.
     */
    private Timer backgroundTimer;

    /**
     * Arguments of the last init call. initUserMap, initEnv and initPromise together act as the
     * condition in onHostResume and the timer task that init has run and nothing has cleared it
     * since.
     */
    private ReadableMap initUserMap;
    private String initEnv;
    private Double initMaxMessageLength;
    private Promise initPromise;
    private boolean initDndEnabled;
    private ConversationReceiver conversationReceiver;
    private PlayAudioReceiver playAudioReceiver;
    private RecordAudioReceiver recordAudioReceiver;
    private MQTTEventReceiver mqttEventReceiver;
    private GroupEventReceiver groupEventReceiver;
    private ActiveGroupReceiver activeGroupReceiver;
    private AudioPlayBackReceiver audioPlayBackReceiver;

    /**
     * Private so instances come only from getInstance. The broadcast manager is taken from the
     * application context rather than from an activity.
     */
    private PttModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(reactContext.getApplicationContext());
    }

    /**
     * Builds a fresh module on every call. When one already exists, its receivers are unregistered
     * first so the old instance stops handling broadcasts before the new one replaces it.
     */
    public static synchronized PttModule getInstance(ReactApplicationContext reactContext) {
        if (pttModule == null) {
            pttModule = new PttModule(reactContext);
        } else {
            pttModule.unregisterReceivers();
            pttModule = new PttModule(reactContext);
        }
        return pttModule;
    }

    /**
     * Saves every argument for a later re-init, resets the receivers, then builds an SDK profile
     * and initialises the SDK synchronously before resolving true.
     */
    @ReactMethod
    public void init(ReadableMap readableUserMap, String env, Double maxMessageLength,
                     boolean dndEnabled, Double bgDisconnectMinTimeInMins,
                     int pubQOS, int subQOS, Promise promise) {
        try {
            initUserMap = readableUserMap;
            initEnv = env;
            initMaxMessageLength = maxMessageLength;
            initPromise = promise;
            initDndEnabled = dndEnabled;
            // A null or zero value keeps the previous idle time. For example, passing 0 leaves the
            // 5.0-minute default, while passing 2.5 makes startTimer wait 150000 ms.
            if (bgDisconnectMinTimeInMins != null && 0 != bgDisconnectMinTimeInMins) {
                backgroundIdleTimeBeforeDisconnecting = bgDisconnectMinTimeInMins;
            }
            pubQOSValue = pubQOS;
            subQOSValue = subQOS;
            // Receivers are unregistered before being registered again, so a second init, such as
            // the one run from onHostResume, starts from a clean registration state.
            unregisterReceivers();
            initializeBroadcastReceivers();
            Log.i(TAG, "initializing coresdk");
            coreVoiceSDK = CoreVoiceSDK.getInstance(getReactApplicationContext().getApplicationContext());
            // The profile is built from the same values that were saved above, so a re-init from
            // saved fields produces an equivalent profile.
            CoreVoiceSDKProfile coreSDKProfile = InitUseCasePttModule.initializeCoreSDKProfile(readableUserMap, env, maxMessageLength, dndEnabled, pubQOS, subQOS);
            coreVoiceSDK.init(coreSDKProfile);
            promise.resolve(true);
        } catch (InitException initException) {
            Log.e(TAG, "Error while initializing CoreVoiceSDK : " + initException.getMessage());
            promise.reject(initException);
        } catch (Exception e) {
            Log.e(TAG, "Error while initializing CoreVoiceSDK : " + e.getMessage());
            if (promise != null)
                promise.reject(e);
        }
    }

    /**
     * Only logs and resolves true; the map argument is not read.
     */
    @ReactMethod
    public void processPushNotification(ReadableMap readableUserMap, Promise promise) {
        Log.i(TAG, " Processing push notification");
        promise.resolve(true);
    }

    /**
     * Cancels any pending background countdown, then re-runs init if init was done before and the
     * SDK has since lost its MQTT connection.
     */
    @Override
    public void onHostResume() {
        stopTimer();
        // These fields are cleared by destroy, by a DND presence update and by onHostDestroy, so
        // after any of those a resume does not reconnect.
        if (initUserMap != null && initEnv != null && initPromise != null) {
            Log.i(TAG, "Reiniting app in onHostResume");
            // The old SDK session is destroyed first and init runs only in the completion
            // callback, on the main thread. If destroy fails, only an error is logged and no
            // re-init happens.
            if (coreVoiceSDK != null && !coreVoiceSDK.isConnectedToMqtt()) {
                coreVoiceSDK.destroy(false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    // Passes the current static idle time and QoS values along
                                    // with the saved promise, so the re-init uses the same
                                    // settings as the first call.
                                    init(initUserMap, initEnv, initMaxMessageLength, initDndEnabled, backgroundIdleTimeBeforeDisconnecting,
                                            pubQOSValue, subQOSValue, initPromise);
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling destroy in onHostResume");
                                }
                        );
            }
        }
        Log.i(TAG, "onHostResume");
    }

    /**
     * Teardown requested from JS passes true to the SDK, while the lifecycle and timer paths pass
     * false.
     */
    @ReactMethod
    public void destroy(Promise promise) {
        try {
            // If init never ran, there is no SDK to tear down and the call resolves true at once.
            if (coreVoiceSDK == null) {
                promise.resolve(true);
                return;
            }
            coreVoiceSDK.destroy(true)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            () -> {
                                promise.resolve(true);
                            },
                            error -> {
                                Log.e(TAG, "Error while calling destroy : ");
                                promise.reject(error);
                            }
                    );
            // The saved init arguments are cleared right after subscribing, without waiting for
            // teardown to finish, so a later resume or timer task will not reconnect or destroy
            // again.
            resetPromiseInstance();
        } catch (Exception e) {
            Log.e(TAG, "Exception while calling destroy : " + e.getMessage());
            promise.reject(e);
        }
    }

    /**
     * Clears only the three fields that gate re-init. initMaxMessageLength and initDndEnabled keep
     * their old values until the next init.
     */
    private void resetPromiseInstance() {
        initUserMap = null;
        initEnv = null;
        initPromise = null;
    }

    @ReactMethod
    public void startConversation(ReadableArray readableArrayUserId, Promise promise) {
        try {
            // Without permission, this starts the system prompt and rejects the promise. The JS
            // side must call again after the user grants access.
            if (!isAudioRecordPermissionGranted()) {
                requestRecordAudioAndStoragePermissions();
                promise.reject("E_PERMISSION", "Record audio and storage permissions are not granted");
            } else {
                // The loop overwrites userId on each pass, so only the last entry is used. For
                // example, ["a","b"] starts a conversation with "b", and an empty array leaves "".
                String userId = "";
                for (int i = 0; i < readableArrayUserId.size(); i++) {
                    userId = readableArrayUserId.getString(i);
                }
                // When the id is empty, this only logs; the promise is neither resolved nor
                // rejected on this path.
                if (!userId.isEmpty()) {
                    // The recipient id is lowercased before being passed to the SDK.
                    coreVoiceSDK.startConversation(userId.toLowerCase())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    () -> {
                                        promise.resolve(true);
                                        Log.i(TAG, " started conversation : ");
                                    },
                                    error -> {
                                        Log.e(TAG, "Error while calling start conv ");
                                        promise.reject(error);
                                    }
                            );
                } else {
                    Log.e(TAG, "cant start conversation as recipient userId is invalid");
                }
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void startGroupConversation(ReadableMap readableGroupId, Promise promise) {
        try {
            if (!isAudioRecordPermissionGranted()) {
                requestRecordAudioAndStoragePermissions();
                promise.reject("E_PERMISSION", "Record audio and storage permissions are not granted");
            } else {
                // A missing or non-numeric "groupId" key throws here, and the catch below turns
                // that into a rejection.
                Integer groupId = readableGroupId.getInt("groupId");
                coreVoiceSDK.startGroupConversation(groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    Log.i(TAG, " started group conversation : ");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling start group conv ");
                                    promise.reject(error);
                                }
                        );
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Uses the same permission check and prompt as startConversation, but takes no recipient.
     */
    @ReactMethod
    public void startStoreConversation(Promise promise) {
        try {
            if (!isAudioRecordPermissionGranted()) {
                requestRecordAudioAndStoragePermissions();
                promise.reject("E_PERMISSION", "Record audio and storage permissions are not granted");
            } else {
                coreVoiceSDK.startStoreConversation()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    Log.i(TAG, " started store conversation : ");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling start store conv ");
                                    promise.reject(error);
                                }
                        );
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void joinGroup(ReadableMap readableMap, Promise promise) {
        try {
            // Expects the keys "groupsToSubscribe" and "joiningNewGroups". A missing key throws,
            // and the outer catch rejects.
            ReadableArray readableArray = readableMap.getArray("groupsToSubscribe");
            boolean joiningNewGroup = readableMap.getBoolean("joiningNewGroups");
            // A null or empty array throws InitException, which the outer catch turns into a
            // rejection, so the SDK is never called with no groups.
            if (ObjectUtils.isEmpty(readableArray)) {
                Log.e(TAG, "cant subscribe to new groups as groupIds might be invalid");
                throw new InitException("No group ids available to subscribe");
            }

            // The ids are collected into a Set, so an id repeated in the array counts once.
            Set<Integer> groupIds = ReadWriteUtils.getSetFromReadableArray(readableArray);
            if (groupIds == null || groupIds.size() == 0) {
                Log.e(TAG, "No group ids available to subscribe");
                throw new InitException("Invalid group ids available to subscribe");
            }
            // When the SDK has not been initialised, nothing is called and the promise is left
            // unsettled.
            if (coreVoiceSDK != null) {
                coreVoiceSDK.joinGroup(groupIds, joiningNewGroup)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    Log.i(TAG, " subscribed to new groups");
                                    promise.resolve(true);
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling subscribing groups");
                                    promise.reject(error);
                                }
                        );
            }
        } catch (Exception e) {
            promise.reject(e);
        }

    }

    @ReactMethod
    public void leaveGroup(ReadableMap readableMap, Promise promise) {
        try {
            ReadableArray readableArray = readableMap.getArray("groupsToUnsubscribe");
            if (ObjectUtils.isEmpty(readableArray)) {
                Log.e(TAG, "cant unsubscribe from groups as groupIds might be invalid");
                throw new InitException("No group ids available to unsubscribe");
            }

            // Validation matches joinGroup. This path has no SDK null check, so a call before init
            // throws, and the catch rejects.
            Set<Integer> groupIds = ReadWriteUtils.getSetFromReadableArray(readableArray);
            if (groupIds == null || groupIds.size() == 0) {
                Log.e(TAG, "No group ids available to unsubscribe");
                throw new InitException("Invalid group ids available to unsubscribe");
            }
            coreVoiceSDK.leaveGroup(groupIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                Log.i(TAG, " Unsubscribed from groups");
                                promise.resolve(true);
                            },
                            error -> {
                                Log.e(TAG, "Error while calling unsubscribing groups");
                                promise.reject(error);
                            }
                    );
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void stopConversation(Promise promise) {
        try {
            // Also has no SDK null check, so calling it before init rejects through the catch
            // block.
            coreVoiceSDK.stopConversation()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            () -> {
                                promise.resolve(true);
                                Log.i(TAG, "stopped conversation");
                            },
                            error -> {
                                Log.e(TAG, "Error while calling stop conv : ");
                                promise.reject(error);
                            }
                    );
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Resolves true without using conversationId and without calling the SDK.
     */
    @ReactMethod
    public void playConversation(String conversationId, Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void updatePresence(String presence, Promise promise) {
        try {
            // Null, empty or unrecognised presence strings throw InitException, which the catch
            // block turns into a rejection before the SDK is called.
            if (TextUtils.isEmpty(presence) || !InitUseCasePttModule.isValidPresenceStatus(presence)) {
                Log.e(TAG, "Invalid value of presence : ");
                throw new InitException("Invalid value of presence " + presence);
            }
            if (coreVoiceSDK != null) {
                coreVoiceSDK.updatePresence(presence)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    // After a successful switch to DND in any letter case, the
                                    // saved init arguments are cleared, so resume no longer
                                    // re-inits and the background timer no longer tears down the
                                    // connection.
                                    if (presence.toLowerCase().equalsIgnoreCase("dnd")) {
                                        resetPromiseInstance();
                                    }
                                    Log.i(TAG, "Updated Presence");
                                },
                                error -> {
                                    Log.e(TAG, "Error while updating presence to : " + presence);
                                    promise.reject(error);
                                }
                        );
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Runs the same permission gate as the conversation starters before asking the SDK to record.
     */
    @ReactMethod
    public void startRecording(Promise promise) {
        try {
            if (!isAudioRecordPermissionGranted()) {
                requestRecordAudioAndStoragePermissions();
                promise.reject("E_PERMISSION", "Record audio and storage permissions are not granted");
            } else {
                if (coreVoiceSDK != null) {
                    coreVoiceSDK.startRecording()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    () -> {
                                        promise.resolve(true);
                                        Log.i(TAG, "started recording");
                                    },
                                    error -> {
                                        Log.e(TAG, "Error while calling start recording: ");
                                        promise.reject(error);
                                    }
                            );
                }
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void discardConversation(String conversationId, Promise promise) {
        try {
            if (coreVoiceSDK != null) {
                // Forwards conversationId to the SDK's discardRecording.
                coreVoiceSDK.discardRecording(conversationId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    Log.i(TAG, "discarded recording");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling dicard recording: ");
                                    promise.reject(error);
                                }
                        );
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void deleteExpiredFiles(int days, Promise promise) {
        try {
            // A static SDK call, so it works before init. The day count is passed unchanged to the
            // SDK.
            CoreVoiceSDK.deleteAllAudioFiles(days, getReactApplicationContext().getApplicationContext())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            () -> {
                                promise.resolve(true);
                                Log.i(TAG, "deleted expired audio files");
                            },
                            error -> {
                                Log.e(TAG, "Error while deleting expired audio files: ");
                                promise.reject(error);
                            }
                    );
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void playRecording(String filePath, int startPosition, Promise promise) {
        try {
            if (coreVoiceSDK != null) {
                // No subscribeOn is set here, unlike the other calls, so the subscription runs on
                // whatever thread invoked this method.
                coreVoiceSDK.playConversation(filePath, startPosition)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    Log.i(TAG, "played recording ");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling play recording: ");
                                    promise.reject(error);
                                }
                        );

            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void pauseRecording(String filePath, Promise promise) {
        try {
            if (coreVoiceSDK != null) {
                // The filePath argument is not passed on; the SDK pauses whatever it is currently
                // playing.
                coreVoiceSDK.pausePlaying()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> {
                                    promise.resolve(true);
                                    Log.i(TAG, "paused recording ");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling pause recording recording: ");
                                    promise.reject(error);
                                }
                        );

            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void stopRecording(Promise promise) {
        try {
            if (coreVoiceSDK != null) {
                // The SDK returns the finished recording's metadata, which is converted to a JS
                // map and used as the resolved value.
                coreVoiceSDK.stopRecording()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                audioFileMetadata -> {
                                    promise.resolve(objToMap(audioFileMetadata));
                                    Log.i(TAG, "stopped recording ");
                                },
                                error -> {
                                    Log.e(TAG, "Error while calling stop recording: ");
                                    promise.reject(error);
                                }
                        );

            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * These four modal hooks resolve true and do nothing else.
     */
    @ReactMethod
    public void pttModalDidOpen(Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void pttModalDidClose(Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void vmModalDidOpen(Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void vmModalDidClose(Promise promise) {
        promise.resolve(true);
    }

    /**
     * Builds the JS result with the keys filePath, duration and uuid. duration is a long narrowed
     * to int, so values above Integer.MAX_VALUE would wrap.
     */
    private ReadableMap objToMap(AudioFileMetadata audioFileMetadata) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("filePath", audioFileMetadata.getFilePath());
        writableMap.putInt("duration", new Long(audioFileMetadata.getDuration()).intValue());
        writableMap.putString("uuid", audioFileMetadata.getUuid());
        return writableMap;
    }

    /**
     * presenceReceiver stands in for all eight receivers: they are created together once, each is
     * given this module, and all are registered again on every call.
     */
    public void initializeBroadcastReceivers() {
        if (presenceReceiver == null) {
            presenceReceiver = new PresenceReceiver(this.localBroadcastManager, this);
            playAudioReceiver = new PlayAudioReceiver(this.localBroadcastManager, this);
            recordAudioReceiver = new RecordAudioReceiver(this.localBroadcastManager, this);
            mqttEventReceiver = new MQTTEventReceiver(this.localBroadcastManager, this);
            conversationReceiver = new ConversationReceiver(this.localBroadcastManager, this);
            groupEventReceiver = new GroupEventReceiver(this.localBroadcastManager, this);
            activeGroupReceiver = new ActiveGroupReceiver(this.localBroadcastManager, this);
            audioPlayBackReceiver = new AudioPlayBackReceiver(this.localBroadcastManager, this);
        }
        presenceReceiver.registerReceiver();
        playAudioReceiver.registerReceiver();
        recordAudioReceiver.registerReceiver();
        mqttEventReceiver.registerReceiver();
        conversationReceiver.registerReceiver();
        groupEventReceiver.registerReceiver();
        activeGroupReceiver.registerReceiver();
        audioPlayBackReceiver.registerReceiver();
    }

    private void unregisterReceivers() {
        // A null presenceReceiver means init never built the receivers, so there is nothing to
        // unregister.
        if (presenceReceiver == null) return;
        presenceReceiver.unregisterReceiver();
        playAudioReceiver.unregisterReceiver();
        mqttEventReceiver.unregisterReceiver();
        recordAudioReceiver.unregisterReceiver();
        conversationReceiver.unregisterReceiver();
        groupEventReceiver.unregisterReceiver();
        activeGroupReceiver.unregisterReceiver();
        audioPlayBackReceiver.unregisterReceiver();
    }

    /**
     * Backgrounding starts the idle countdown, and onHostResume cancels it.
     */
    @Override
    public void onHostPause() {
        Log.i(TAG, "onHostPause");
        startTimer();
    }

    @Override
    public void onHostDestroy() {
        // Tells the SDK about the host destroy without tearing it down, then clears the saved init
        // arguments, stops the timer and detaches the receivers.
        if (coreVoiceSDK != null) {
            coreVoiceSDK.persistDestroyLifecycleEvent(false);
        }
        resetInitInstance();
        unregisterReceivers();
        Log.i(TAG, "onHostDestroy");
    }

    /**
     * Unlike resetPromiseInstance, this also stops the background timer.
     */
    private void resetInitInstance() {
        initUserMap = null;
        initPromise = null;
        initEnv = null;
        stopTimer();
    }

    @Override
    public String getName() {
        // The name JavaScript uses to look up this module.
        return "WMPTT";
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestAudioCode:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 3) {
                    // Any result whose length is not three, including the empty cancelled case, is
                    // reported as not handled.
                    return false;
                }
                // check whether the three permissions were granted or not.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission Granted");
                } else Log.d(TAG, "Permission Denied");
                break;
            default:
                return false;
        }
        // True tells React Native that this listener handled its own request code.
        return true;
    }

    private boolean isAudioRecordPermissionGranted() {
        // All three permissions are checked against the current activity. Any exception raised
        // here is thrown inside the callers' try blocks and becomes a rejection.
        int writeStoragePermission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioRecordPermission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO);
        int readStoragePermission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return writeStoragePermission == PackageManager.PERMISSION_GRANTED && audioRecordPermission == PackageManager.PERMISSION_GRANTED
                && readStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRecordAudioAndStoragePermissions() {
        ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, requestAudioCode, this);
    }

    /**
     * This method used to send event to react app.
     *
     * @param eventName name of event.
     * @param params    params of event
     */
    public void sendEventToApp(String eventName, ReadableMap params) {
        // Emits on the RCTDeviceEventEmitter, so JS listeners subscribed to eventName receive
        // params.
        getReactApplicationContext().getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class
        ).emit(eventName, params);
    }

    /**
     * Converts the idle minutes to milliseconds. For example, 5.0 gives 300 s and then 300000 ms,
     * and 0.5 gives 30000 ms.
     */
    public void startTimer() {
        Log.i(TAG, "Restarting background timer");
        double minutesToSeconds = backgroundIdleTimeBeforeDisconnecting * 60;
        double minutesToMs = minutesToSeconds * 1000;
        long timerTime = Double.valueOf(minutesToMs).longValue();
        // Any earlier timer is cancelled before a new one is made, so at most one countdown is
        // pending.
        stopTimer();
        backgroundTimer = new Timer();
        // With a zero delay a Timer still exists but has no task, so restartTimer still sees an
        // active timer.
        if (timerTime == 0) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Reached max threshold for app background, disconnecting from mqtt");
                // Uses the same condition as onHostResume, so teardown happens only while saved
                // init arguments exist. The task runs on the Timer's own thread.
                if(initUserMap != null && initEnv != null && initPromise != null && coreVoiceSDK != null) {
                    Log.i(TAG, "Reached max threshold for app background, calling destroy");
                    coreVoiceSDK.destroy(false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    () -> {
                                    },
                                    error -> {
                                        Log.e(TAG, "Error while calling destroy in timer task");
                                    }
                            );
                }
                // After firing, the timer is cancelled and cleared, so restartTimer does nothing
                // until the next onHostPause.
                stopTimer();
            }
        };
        backgroundTimer.schedule(timerTask, timerTime);
    }

    /**
     * Restarts the full countdown only while a timer exists, meaning after onHostPause and before
     * it fires or is stopped.
     */
    public void restartTimer() {
        if (backgroundTimer != null) {
            startTimer();
        }
    }

    /**
     * Safe to call repeatedly: a null timer is skipped, and cancel plus null leaves it ready for
     * the next startTimer.
     */
    public void stopTimer() {
        Timber.d("Resetting Timer Task");
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
    }
}
