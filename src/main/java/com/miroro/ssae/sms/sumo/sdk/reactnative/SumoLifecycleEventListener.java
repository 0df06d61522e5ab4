/*
 * Tracks whether the app is in the foreground by mirroring activity lifecycle callbacks into
 * SumoActivityMonitor. It also passes new intents to a weakly held RNSumoSdkModule so the module
 * can look for a tapped notification. Created, started and resumed set the flag true; paused,
 * stopped and destroyed set it false. The flag reflects only the latest callback across all
 * activities, so when one activity pauses and another then resumes, the later resume leaves it
 * true.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoActivityMonitor;

import java.lang.ref.WeakReference;

public class SumoLifecycleEventListener implements Application.ActivityLifecycleCallbacks, ActivityEventListener {
    private static final String TAG = "SumoLifecycleEventLstnr";
    private WeakReference<RNSumoSdkModule> rnSumoSdkModuleWeakReference;

    public SumoLifecycleEventListener(RNSumoSdkModule rnSumoSdkModule) {
        this.rnSumoSdkModuleWeakReference = new WeakReference<>(rnSumoSdkModule);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstance) {
        SumoActivityMonitor.setInForeground(true);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SumoActivityMonitor.setInForeground(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SumoActivityMonitor.setInForeground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SumoActivityMonitor.setInForeground(true);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        SumoActivityMonitor.setInForeground(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SumoActivityMonitor.setInForeground(false);
    }

    /**
     * Reached when an already running activity receives a new intent, as with the single-top tap
     * intent built by SumoModuleMQTTPushReceiver. The notification check is skipped once the
     * module has been collected.
     */
    @Override
    public void onNewIntent(Intent intent){
        // handling forwarded intent
        Log.i(TAG,"Got notification intent in onNewIntent()");
        if (rnSumoSdkModuleWeakReference.get() != null) {
            rnSumoSdkModuleWeakReference.get().checkIntentForNotification(intent, false);
        }
    }

    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {

    }
}
