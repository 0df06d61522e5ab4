/*
 * SumoMqttApp makes Robolectric's package manager list the SumoMQTT package. Binding to its
 * service returns a Messenger on the main looper. That Messenger answers a token request with the
 * given token.
 */
package com.miroro.squiggly.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's SumoMQTT app, which the push SDKs ask for the push token where Play services are missing:
 * installed, its bound service answers a token request (what 1) with the given token.
 */
public final class SumoMqttApp {
  private SumoMqttApp() {
  }

  public static void install(Application app, String pushToken) {
    PackageInfo mqttApp = new PackageInfo();
    // With this package installed, lookups for the SumoMQTT app find it.
    mqttApp.packageName = "com.miroro.store.sumomqtt";
    shadowOf(app.getPackageManager()).installPackage(mqttApp);
    // The handler runs on the main looper, so replies are sent only when a test idles that looper.
    Messenger mqttService = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
      // Only what 1 gets a reply; every other message is still consumed without one.
      if (msg.what == 1) {
        Bundle reply = new Bundle();
        reply.putString("deviceToken", pushToken);
        try {
          // The reply is what 0, with the token under "deviceToken", sent to msg.replyTo, so the
          // request must carry a replyTo Messenger.
          msg.replyTo.send(Message.obtain(null, 0, reply));
        } catch (RemoteException e) {
          throw new IllegalStateException(e);
        }
      }
      return true;
    }));
    ComponentName mqtt = new ComponentName("com.miroro.store.sumomqtt", "com.miroro.store.sumomqtt.SumoMQTTService");
    // Binding with an intent that names exactly this component returns the Messenger's binder.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(mqtt), mqtt, mqttService.getBinder());
  }
}
