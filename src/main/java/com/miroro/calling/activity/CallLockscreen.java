/*
 * Shows an incoming-call screen over the lock screen and lets the user answer or decline from it.
 * The launching intent's CALL_NUMBER, CALL_UUID and CALL_TEXT extras fill the views and are passed
 * on to analytics, to CallConnectionModule and to CallOnGoingScreen. Answering stops the call
 * notification service, opens the ongoing-call screen, finishes this one and then tells the module
 * to answer. Declining stops the service, tells the module to reject and finishes. When config
 * blocks the associate from accepting, Answer instead unlocks the device and opens the app. A
 * local ACTION_SHOW_ANSWER_CALL_UI broadcast, registered in onCreate and removed in onDestroy,
 * moves to the ongoing-call screen when the call is answered elsewhere.
 */
package com.miroro.calling.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.miroro.calling.CallConnectionModule;
import com.miroro.calling.R;
import com.miroro.calling.analytics.models.EventCategory;
import com.miroro.calling.analytics.utils.AnalyticsHelper;
import com.miroro.calling.services.CallNotificationService;
import com.miroro.calling.utis.CCMConfigUtils;
import com.miroro.calling.utis.ConstantUtils;
import com.miroro.calling.utis.DebugParams;
import com.miroro.calling.utis.ErrorParams;
import com.miroro.calling.utis.NativeLogger;
import com.miroro.calling.utis.VoipWakeLockManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallLockscreen extends BaseActivity {
    private static final String TAG = "CallLockscreen";
    /**
     * Public static handle to the started instance: set in onCreate and onStart and cleared in
     * onStop, so it is null whenever this screen is stopped.
     */
    public static CallLockscreen currentInstance;
    /**
     * Captured in onCreate, so it names the wake lock that was current when this screen was
     * created.
     */
    private String wakeLockTag;

    /**
     * Read once from the CALL_NUMBER extra in initViews. If the extra is absent it stays null, and
     * the broadcast receiver then ignores ACTION_SHOW_ANSWER_CALL_UI.
     */
    private String callNumber;
    private TextView subtitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);

        wakeLockTag = VoipWakeLockManager.INSTANCE.getCurrentWakeLockTag();
        DebugParams debugParams =
                new DebugParams(
                        "onCreate", CallLockscreen.class.getSimpleName(),
                        1, "Call Lockscreen created", null);
        NativeLogger.INSTANCE.debug("OnCreate CallLockScreen", debugParams);
        // Lets the activity appear above the keyguard and light the screen without the user
        // unlocking first.
        setShowWhenLocked(true);
        setTurnScreenOn(true);

        // initViews must run before the receiver is registered, because onReceive reads
        // callNumber, which initViews sets.
        initViews();
        currentInstance = this;
        registerBroadcastReceiver();

        // The screen is now shown, so the wake lock that woke the device is no longer needed
        if (wakeLockTag != null && !wakeLockTag.isEmpty()) {
            VoipWakeLockManager.INSTANCE.release(wakeLockTag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "[CallLockscreen] onResume called");
        NativeLogger.INSTANCE.debug("[CallLockscreen] onResume triggered", "[CallLockscreen] onResume triggered", Collections.emptyMap());
        // Filled again on every resume from the intent's CALL_NUMBER extra, formatted into the
        // subtitle string resource.
        subtitleText.setText(
                getString(R.string.activity_call_lockscreen_subtitle, getIntent().getStringExtra("CALL_NUMBER")));
    }

    @Override
    protected void onStart() {
        // Restored here because onStop clears it, so the field points to this screen again when it
        // comes back from the background.
        currentInstance = this;
        super.onStart();
    }

    @Override
    protected void onStop() {
        currentInstance = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag captured in onCreate; the check skips a null or empty tag.
        if (wakeLockTag != null && !wakeLockTag.isEmpty()) {
            VoipWakeLockManager.INSTANCE.release(wakeLockTag);
        }

        // Pairs with the registration in onCreate; without it LocalBroadcastManager would keep
        // delivering to this destroyed activity's receiver.
        unRegisterBroadcastReceiver();
        Log.d(TAG, "[CallLockscreen] onDestroy called");
        NativeLogger.INSTANCE.debug("[CallLockscreen] onDestroy triggered", "[CallLockscreen] onDestroy triggered", Collections.emptyMap());
    }

    private void initViews() {
        ImageButton answerButton = (ImageButton) findViewById(R.id.button_answer);
        ImageButton declineButton = (ImageButton) findViewById(R.id.button_decline);
        TextView customerNameText = (TextView) findViewById(R.id.textView_customer_name);
        subtitleText = (TextView) findViewById(R.id.textView_subtitle);

        callNumber = getIntent().getStringExtra("CALL_NUMBER");

        customerNameText.setText(callNumber);

        answerButton.setOnClickListener(v -> {
            answerCall();
        });

        declineButton.setOnClickListener(v -> {
            rejectCall();
        });

        Map<String, Object> callLockscreenMap = new HashMap<>();
        callLockscreenMap.put("callNumber", callNumber);
        DebugParams debugParams =
                new DebugParams(
                        "initViews", CallLockscreen.class.getSimpleName(),
                        1, "Call Lockscreen initialized views", callLockscreenMap);
        NativeLogger.INSTANCE.debug("initViews CallLockScreen", debugParams);
    }

    /**
     * Checks whether the device is locked, the keyguard is showing or input is restricted, and if
     * any of these holds asks the system to dismiss the keyguard. On success it launches the app.
     * On error it launches only when the IS_SCREEN_OFF extra is true; otherwise this screen stays
     * open. An already unlocked device launches at once.
     */
    private void checkKeyguardAndLaunchApp() {
        final KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        if (myKM.isDeviceLocked() || myKM.isKeyguardLocked() || myKM.inKeyguardRestrictedInputMode()) {
            myKM.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissError() {
                    ErrorParams errorParams = new ErrorParams("getKeyGuard onDismissError", "getKeyGuard", CallLockscreen.class.getSimpleName(), "", "onDismissError when open Keyguard", null);
                    NativeLogger.INSTANCE.error("getKeyGuard onDismissError",errorParams);
                    Bundle b = getIntent().getExtras();
                    // The extra defaults to false when it is missing or when there are no extras.
                    if (b != null && b.getBoolean("IS_SCREEN_OFF", false)) {
                        launchApp();
                    }
                }

                @Override
                public void onDismissSucceeded() {
                    NativeLogger.INSTANCE.debug("getKeyGuard onDismissSucceeded", "User unlocked device.", null);
                    launchApp();
                }
            });
        } else {
            launchApp();
        }
    }

    private void launchApp() {
        ConstantUtils.launchApp(getApplicationContext());
        // Finishing after the launch keeps this call screen from staying behind the app.
        finish();
    }

    protected void answerCall() {
        // In the blocked case this returns before the notification service is stopped and before
        // the module is asked to answer.
        if (CCMConfigUtils.INSTANCE.isAssociateBlockedToAcceptTheCall(this)) {
            checkKeyguardAndLaunchApp();
            return;
        }

        CallNotificationService.stopService(getApplicationContext(), "CallLockScreen action - Answer Call", Boolean.FALSE);

        String callText = getIntent().getStringExtra("CALL_TEXT");
        String callUUID = getIntent().getStringExtra("CALL_UUID");

        // The event is tracked only with a non-empty UUID and while the activity is still alive.
        if (callUUID != null && !callUUID.isEmpty() && !isFinishing() && !isDestroyed()) {
            AnalyticsHelper.Companion.trackNativeIncomingCallEvent(this, callUUID, "ACCEPT_CALL", null, "Native Call Lock Screen", EventCategory.USER_EVENT);
        }

        WritableMap responseWithUUIDHashMap = Arguments.createMap();

        responseWithUUIDHashMap.putString("CALL_TEXT", callText);
        responseWithUUIDHashMap.putString("CALL_NUMBER", callNumber);
        responseWithUUIDHashMap.putString("CALL_UUID", callUUID);

        // The ongoing-call screen starts before this one finishes, and the module's
        // answerIncomingCall runs last, after logging; callUUID is passed as read, even when null.
        callOnGoingScreenActivity(this, callNumber);
        finish();

        Map<String, Object> callAnswerMap = new HashMap<>();
        callAnswerMap.put("callNumber", callNumber);
        callAnswerMap.put("callText", callText);
        callAnswerMap.put("callUUID", callUUID);

        DebugParams debugParams =
                new DebugParams(
                        "answerCall", CallLockscreen.class.getSimpleName(),
                        1, "Answer call screen action triggered", callAnswerMap);
        NativeLogger.INSTANCE.debug("answerCall CallLockScreen", debugParams);
        CallConnectionModule.getInstance(getApplicationContext()).answerIncomingCall(callUUID);
    }

    protected void rejectCall() {
        // Stopping the service first, as answerCall does, before the call state changes.
        CallNotificationService.stopService(getApplicationContext(), "CallLockScreen action - Reject Call", Boolean.FALSE);

        String callUUID = getIntent().getStringExtra("CALL_UUID");

        WritableMap responseWithUUIDHashMap = Arguments.createMap();

        responseWithUUIDHashMap.putString("CALL_TEXT", getIntent().getStringExtra("CALL_TEXT"));
        responseWithUUIDHashMap.putString("CALL_NUMBER", callNumber);
        responseWithUUIDHashMap.putString("CALL_UUID", callUUID);

        if (callUUID != null && !callUUID.isEmpty() && !isFinishing() && !isDestroyed()) {
            AnalyticsHelper.Companion.trackNativeIncomingCallEvent(this, callUUID, "REJECT_CALL", null, "Native Call Lock Screen", EventCategory.USER_EVENT);
        }
        // Reads the CALL_UUID extra again; it is the same value held in callUUID.
        CallConnectionModule.getInstance(getApplicationContext())
                .rejectCall(getIntent().getStringExtra("CALL_UUID"));
        finish();
    }

    /**
     * Builds the ongoing-call intent from this screen's extras plus the given number. The explicit
     * callNumber argument lets the broadcast path pass the field value.
     */
    protected void callOnGoingScreenActivity(Context context, String callNumber) {
        Intent onGoingCallIntent = new Intent(context, CallOnGoingScreen.class);

        Bundle bundle = new Bundle();

        bundle.putString("CALL_NUMBER", callNumber);
        bundle.putString("CALL_TEXT", getIntent().getStringExtra("CALL_TEXT"));
        bundle.putString("CALL_NUMBER", callNumber);
        bundle.putString("CALL_UUID", getIntent().getStringExtra("CALL_UUID"));

        onGoingCallIntent.putExtras(bundle);

        // NEW_TASK is needed because the start goes through the application context, not an
        // activity. CLEAR_TOP brings an existing CallOnGoingScreen in the task forward and closes
        // the activities above it.
        onGoingCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getApplicationContext().startActivity(onGoingCallIntent);
    }

    private void registerBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(callKeepStatesBroadcastReceiver,
                        new IntentFilter("ACTION_SHOW_ANSWER_CALL_UI"));
    }

    private void unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(callKeepStatesBroadcastReceiver);
    }

    /**
     * Reacts only to ACTION_SHOW_ANSWER_CALL_UI, the one action in the filter registered in
     * onCreate. The action is checked again here before anything runs.
     */
    private final BroadcastReceiver callKeepStatesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals("ACTION_SHOW_ANSWER_CALL_UI")) {
                    // Skips a null number, and skips a screen that is already finishing or
                    // destroyed, so a late broadcast cannot open a second ongoing-call screen from
                    // a closed one.
                    if (callNumber != null && !isFinishing() && !isDestroyed()) {
                        callOnGoingScreenActivity(context, callNumber);
                        finish();
                    }
                }
            }
        }
    };
}
