/*
 * Bridges React Native calls to Android's incoming-call UI. showCallNotification starts a
 * foreground service notification through showNotification, and also opens the CallLockscreen
 * activity when no notification with id 120 is active and the device is locked or a display is
 * off. A receiver for the call-notification action is registered on the held context and released
 * when the catalyst instance is destroyed. Host lifecycle callbacks set isHostDestroyed, which
 * blocks new notifications until a resume. Auth token and logging settings from JavaScript are
 * written to the persistence stores and the native logger.
 */
package com.miroro.calling;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.miroro.calling.activity.CallLockscreen;
import com.miroro.calling.analytics.EventsTrackingClient;
import com.miroro.calling.receiver.CallNotificationReceiver;
import com.miroro.calling.services.CallNotificationService;
import com.miroro.calling.utis.ConstantUtils;
import com.miroro.calling.utis.DebugParams;
import com.miroro.calling.utis.NativeLogger;
import com.miroro.calling.utis.persistance.LogConfigStore;
import com.miroro.calling.utis.persistance.NetworkInfoStore;
import com.miroro.calling.utis.persistance.PreferencesManager;
import com.miroro.ssui.logger.models.Config;

import java.util.HashMap;
import java.util.Map;

public class CallNotificationModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "CallNotificationModule";
    /**
     * Context used to register and unregister the receiver. getAppContext takes the application
     * context from it for system services, the service and the activity.
     */
    private Context context;
    private CallNotificationReceiver callNotificationReceiver;
    /**
     * Singleton shared by both getInstance overloads; it is set only there, not when a constructor
     * is called directly.
     */
    private static CallNotificationModule instance;
    /**
     * Set true in showCallNotification when a notification with id 120 is found, and reset only by
     * stopCallNotification. While it stays true, later showCallNotification calls skip the
     * lock-screen branch.
     */
    public boolean notificationIsActive = false;
    /**
     * Set by onHostDestroy and cleared by onHostResume; showCallNotification reads it and
     * stopCallNotification passes it to the service.
     */
    public boolean isHostDestroyed = false;

    /**
     * No lifecycle listener is added here, so onHost callbacks arrive only after setContext later
     * receives a ReactApplicationContext.
     */
    public CallNotificationModule(Context context) {
        this.context = context;
        PreferencesManager.initialize(context);
        NativeLogger.INSTANCE.initialize(context);
        registerReceiver();
    }

    public CallNotificationModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        PreferencesManager.initialize(context);
        NativeLogger.INSTANCE.initialize(context);
        context.addLifecycleEventListener(this);
        registerReceiver();
    }

    public CallNotificationModule(ReactApplicationContext context, NativeLogger nativeLogger) {
        super(context);
        this.context = context;
        context.addLifecycleEventListener(this);
        registerReceiver();
    }

    /**
     * Keeps one module per process; later calls reuse it and hand the new context to setContext,
     * which registers the receiver again if it was released.
     */
    public static CallNotificationModule getInstance(ReactApplicationContext context) {
        if (instance == null) {
            instance = new CallNotificationModule(context);
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * Returns the same singleton as the React overload. If the instance is created here first, it
     * has no lifecycle listener until a React context reaches setContext.
     */
    public static CallNotificationModule getInstance(Context context) {
        if (instance == null) {
            instance = new CallNotificationModule(context);
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        // A plain Context replaces only an unset context, while a ReactApplicationContext always
        // replaces it. Example: created with a plain Context, then getInstance(reactContext) adds
        // the listener, swaps the context and registers the receiver only if it was released.
        if (this.context == null || context instanceof ReactApplicationContext) {
            Log.d(TAG, "[CallNotificationModule] updating react context");
            // The listener is added only on the change from a non-React context to a React one, so
            // passing a further React context does not add it again.
            if (!(this.context instanceof ReactApplicationContext)) {
                Log.d(TAG, "[CallNotificationModule] addLifecycleEventListener triggered ");
                ((ReactApplicationContext) context).addLifecycleEventListener(this);
            }
            this.context = context;
            // Registration happens only after onCatalystInstanceDestroy has released the receiver;
            // otherwise the existing registration is kept.
            if (callNotificationReceiver == null) {
                registerReceiver();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public CallNotificationReceiver getCallNotificationReceiver() {
        return callNotificationReceiver;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Unregisters the receiver and nulls the field, which lets a later setContext register it
        // again.
        unregisterReceiver();
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void showCallNotification(@NonNull String userName, @NonNull String callingNumber,
            @NonNull String callUUID, @NonNull String callType) {
        // After onHostDestroy nothing is shown until a host resumes and onHostResume clears the
        // flag.
        if (isHostDestroyed) {
            return;
        }
        Context appContext = getAppContext();
        Map<String, Object> params = new HashMap<>();
        params.put("CallingNumber", callingNumber);
        params.put("CallUUID", callUUID);
        params.put("callType", callType);
        NotificationManager nManager = appContext.getSystemService(NotificationManager.class);
        // Scans this app's active notifications for id 120.
        for (StatusBarNotification notification : nManager.getActiveNotifications()) {
            if (notification.getId() == 120) {
                notificationIsActive = true; // a call notification is already active, no need to create a new one
                break;
            }
        }

        // The lock-screen decision is made only when no such notification was found, either now or
        // earlier without a stop in between.
        if (!notificationIsActive) {
            KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            // Any one of the three keyguard checks counts as locked, the same test that
            // isDeviceLocked reports.
            if (km.isDeviceLocked() || km.isKeyguardLocked() || km.inKeyguardRestrictedInputMode()) {
                DebugParams debugParamsLocked = new DebugParams("showCallNotification", TAG,
                        2,
                        "Show Notification - Device Locked case", params);
                NativeLogger.INSTANCE.debug("Show Notification", debugParamsLocked);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                startCallLockScreen(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                        userName, callingNumber,
                        callUUID);
            } else {
                DebugParams debugParamsUnlocked = new DebugParams("showCallNotification", TAG, 3,
                        "Show Notification - Device UnLocked case", params);
                NativeLogger.INSTANCE.debug("Show Notification", debugParamsUnlocked);
                DisplayManager dm = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
                // On an unlocked device, the lock screen is started once for each display whose
                // state is STATE_OFF. With no display off, only the notification is shown.
                for (Display display : dm.getDisplays()) {
                    Log.e(TAG, String.valueOf(display.getState()));
                    if (display.getState() == Display.STATE_OFF) {
                        startCallLockScreen(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                userName,
                                callingNumber,
                                callUUID);
                    }
                }
            }
        }
        // Reached on every path except the host-destroyed return, including when a notification
        // with id 120 already exists.
        showNotification(userName, callingNumber, callUUID, callType);
    }

    private void registerReceiver() {
        DebugParams debugParams = new DebugParams("registerReceiver", TAG, 2,
                "Register  broadcast receiver from call notification actions", null);
        NativeLogger.INSTANCE.debug("Registering receiver", debugParams);
        // The existing receiver object is reused; a new one is created only after
        // unregisterReceiver has nulled it.
        if (callNotificationReceiver == null) {
            callNotificationReceiver = new CallNotificationReceiver(context);
        }
        IntentFilter intentFilter = new IntentFilter("com.miroro.calling.ACTION_CALL_NOTIFICATION");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(context, callNotificationReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    private void unregisterReceiver() {
        DebugParams debugParams = new DebugParams("registerReceiver", TAG, 2,
                "UnRegister broadcast receiver from call notification actions", null);
        NativeLogger.INSTANCE.debug("UnRegistering receiver", debugParams);
        // The null check makes a second unregister a no-op, so Context.unregisterReceiver is never
        // called twice for the same receiver.
        if (callNotificationReceiver != null) {
            context.unregisterReceiver(callNotificationReceiver);
            this.callNotificationReceiver = null;
        }
    }

    @ReactMethod
    public void isDeviceLocked(Promise promise) {
        // Resolves true if any one of the three keyguard checks reports locked, otherwise false.
        KeyguardManager km = (KeyguardManager) getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isDeviceLocked() || km.isKeyguardLocked() || km.inKeyguardRestrictedInputMode()) {
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isScreenOff(Promise promise) {
        promise.resolve(ConstantUtils.isScreenOff(getAppContext()));
    }

    @ReactMethod
    public void showNotification(@NonNull String userName, @NonNull String callingNumber,
            @NonNull String callUUID,
            @NonNull String callType) {
        Intent serviceIntent = new Intent(getAppContext(), CallNotificationService.class);
        serviceIntent.putExtra("CALL_TEXT", userName);
        serviceIntent.putExtra("CALL_NUMBER", callingNumber);
        serviceIntent.putExtra("CALL_UUID", callUUID);
        serviceIntent.putExtra(ConstantUtils.CALL_TYPE, callType);
        // Android requires a service started with startForegroundService to call startForeground
        // shortly afterwards.
        getAppContext().startForegroundService(serviceIntent);
    }

    @ReactMethod
    public void isNotificationActive(Promise promise) {
        NotificationManager nManager = getAppContext().getSystemService(NotificationManager.class);
        boolean isActive = false;
        // Performs the same id 120 scan as showCallNotification but leaves notificationIsActive
        // untouched.
        for (StatusBarNotification notification : nManager.getActiveNotifications()) {
            if (notification.getId() == 120) {
                isActive = true;
                break;
            }
        }

        promise.resolve(isActive);
    }

    @ReactMethod
    private void startCallLockScreen(int flags, @NonNull String userName, @NonNull String callingNumber,
            @NonNull String callUUID) {
        Context context = getAppContext();
        Intent startLaunchIntent = new Intent(context, CallLockscreen.class);
        startLaunchIntent.putExtra("CALL_TEXT", userName);
        startLaunchIntent.putExtra("CALL_NUMBER", callingNumber);
        startLaunchIntent.putExtra("CALL_UUID", callUUID);
        // Screen state is sampled when the activity is launched and passed to it as an extra.
        startLaunchIntent.putExtra("IS_SCREEN_OFF", ConstantUtils.isScreenOff(context));
        startLaunchIntent.setFlags(flags);
        context.startActivity(startLaunchIntent);
    }

    @ReactMethod
    public void stopCallNotification() {
        Log.e(TAG, "Stop Call notification");
        // Passes the current isHostDestroyed value; when the call comes from onHostDestroy, it is
        // already true.
        CallNotificationService.stopService(getAppContext(),
                "CallNotificationModule stopCallNotification react method",
                isHostDestroyed);
        // Resetting the flag lets the next showCallNotification rescan notifications and
        // reconsider the lock screen.
        notificationIsActive = false;
    }

    /**
     * Closes the lock screen activity if it exists; otherwise sends a
     * call declined broadcast.
     */
    @ReactMethod
    public void killLockScreen() {
        // Reads the static reference held by the CallLockscreen class; finishing it takes the
        // place of the broadcast.
        Activity activity = CallLockscreen.currentInstance;
        if (activity != null) {
            activity.finish();
        } else {
            DebugParams debugParams = new DebugParams("killLockScreen", TAG, 1,
                    "Sending broadcast from killscreen", null);
            NativeLogger.INSTANCE.debug("Sending call declined broadcast", debugParams);
            Intent declinedIntent = new Intent("com.miroro.calling.CallBroadCastReceiver");
            declinedIntent.putExtra("CALL_EVENT_TYPE", ConstantUtils.CALL_DECLINED);
            // Sent through LocalBroadcastManager with a different action from the one
            // registerReceiver filters on, so only in-process local receivers for this action get
            // it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(declinedIntent);
        }
    }

    private Context getAppContext() {
        return context.getApplicationContext();
    }

    @ReactMethod
    public void setOAuthToken(String oAuthToken) {
        // A null or empty token is ignored, so the previously stored token stays in effect.
        if (!TextUtils.isEmpty(oAuthToken)) {
            NetworkInfoStore.INSTANCE.setAuthToken(oAuthToken);
        }
    }

    @ReactMethod
    public void setIsWalmartEventStoreEnabled(boolean enabled) {
        LogConfigStore.INSTANCE.setWalmartEventManagerEnabled(enabled);
    }

    @ReactMethod
    public void setLogEnvironment(ReadableMap config) {
        String url = config.getString("url");
        String index = config.getString("index");
        String format = config.getString("format");
        String env = config.getString("env");
        // Each value is both persisted in LogConfigStore and applied to the live NativeLogger;
        // updateUserInfo runs only after config and env have been set.
        Config logConfig = new Config(url, index, format);
        LogConfigStore.INSTANCE.setURL(url);
        LogConfigStore.INSTANCE.setIndex(index);
        LogConfigStore.INSTANCE.setFormat(format);
        LogConfigStore.INSTANCE.setEnv(env);
        NativeLogger.INSTANCE.setConfig(logConfig);
        NativeLogger.INSTANCE.setEnv(env);
        NativeLogger.INSTANCE.updateUserInfo();
    }

    /**
     * Set the log level and sync with event tracking client
     * 
     * @param config Config from React Native,
     * single config object will contain
     * -logLevel
     */
    @ReactMethod
    public void setLogConfig(ReadableMap config) {
        String logLevel = config.getString("logLevel");
        // When logLevel is null, the stored level is read and written back unchanged, and then
        // reapplied to the logger.
        String resolvedLogLevel = (logLevel != null) ? logLevel : LogConfigStore.INSTANCE.getLogLevel();
        LogConfigStore.INSTANCE.setLogLevel(resolvedLogLevel);
        NativeLogger.INSTANCE.setLogLevel(resolvedLogLevel);
        // Runs after the new level is stored, so the tracking client refresh sees it.
        EventsTrackingClient.INSTANCE.refreshUserInfo(context);
    }

    @Override
    public void onHostResume() {
        // Lets showCallNotification show notifications again after an onHostDestroy.
        isHostDestroyed = false;
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "[CallNotificationModule] onHostDestroy called");
        // Set before stopping the notification so that showCallNotification ignores any request
        // made during teardown or before a host resumes.
        isHostDestroyed = true;
        stopCallNotification();
    }
}
