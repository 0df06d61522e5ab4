/*
 * Robolectric tests that hand MQTT push intents straight to the receivers and check where each
 * push ends up. While the RN module is alive and the app is in the foreground, a push becomes a JS
 * event; once inBackground has marked the app as backgrounded, it becomes a tray notification.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;
import com.miroro.platform.mobile.push.sumosdk.notification.SumoActivityMonitor;
import com.miroro.squiggly.host.TestReactContext;
import com.miroro.store.sumomqtt.SumoMQTT;
import com.miroro.stores.allspark.beta.MQTTPushReceiver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSumoSdkPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A null json is a push without the notification extra. */
    private void receiveMqttPush(BroadcastReceiver receiver, String json) throws InterruptedException {
        // The empty bundle gives the intent non-null extras even when no notification JSON is
        // added.
        Intent push = new Intent(app, receiver.getClass()).putExtras(new Bundle());
        if (json != null) push.putExtra(SumoMQTT.BroadcastExtraKeys.Notification.getVal(), json);
        // AsyncTasks the receiver starts run inline on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        receiver.onReceive(app, push);
        // the broadcasts it sends are delivered through the main looper
        for (int i = 0; i < 40; i++) {
            // Forty passes of idling with 5 ms sleeps, roughly 200 ms in all, let posts made from
            // other threads reach the main looper and run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void pushInForegroundBecomesJsEvent() throws InterruptedException {
        // Each test builds its own context, whose jsCalls records every event sent to JS.
        TestReactContext rc = new TestReactContext(app);
        new RNSumoSdkModule(rc).initialize();

        receiveMqttPush(new SumoModuleMQTTPushReceiver(), "{\"title\":\"Shift\",\"alert\":\"Report to aisle 9\"}");

        // Exactly one JS call: the event name, then a map whose notification.alertText carries the
        // JSON's alert field.
        assertEquals(1, rc.jsCalls.size());
        assertEquals("receivedPushNotification", rc.jsCalls.get(0).args.get(0));
        ReadableMap event = (ReadableMap) rc.jsCalls.get(0).args.get(1);
        assertEquals("Report to aisle 9", event.getMap("notification").getString("alertText"));
    }

    @Test
    public void moduleDestroyedAfterItsHostStopsTakingPushes() throws InterruptedException {
        TestReactContext rc = new TestReactContext(app);
        RNSumoSdkModule module = new RNSumoSdkModule(rc);
        module.initialize();
        // Destroying the module in host order must unhook it, so the same push yields no JS call.
        module.onHostDestroy();
        module.onDestroy();

        receiveMqttPush(new SumoModuleMQTTPushReceiver(), "{\"title\":\"Shift\",\"alert\":\"Report to aisle 9\"}");

        assertEquals(0, rc.jsCalls.size());
    }

    private void inBackground() {
        // Both the activity monitor's flag and the process importance (cached) report background,
        // so whichever one the push code consults agrees.
        SumoActivityMonitor.setInForeground(false);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void pushInBackgroundBecomesTrayNotification() throws InterruptedException {
        inBackground();
        receiveMqttPush(new SumoModuleMQTTPushReceiver(), "{\"title\":\"Shift\",\"alert\":\"Report to aisle 9\"}");

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The backgrounded push posts one notification whose title carries the JSON's title.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.title").toString().contains("Shift"));
    }

    @Test
    public void barePushBecomesTheDefaultTrayNotification() throws InterruptedException {
        inBackground();
        // A null json leaves out the notification extra, so the notification falls back to the
        // app's default title.
        receiveMqttPush(new MQTTPushReceiver(), null);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals("Squiggly", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());
    }
}
