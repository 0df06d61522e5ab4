// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served): the
// service whose callbacks receive pushed messages and new tokens. As the library, a started intent with the
// messaging action is handed to onMessageReceived, off the main thread, as a RemoteMessage of its extras.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "Firebase-Messaging-Intent-Handle");
    thread.setDaemon(true);
    return thread;
  });

  public void onMessageReceived(RemoteMessage message) {}

  /**
   * Nothing in this stub calls it; Firebase calls it whenever a fresh registration token is
   * issued.
   */
  public void onNewToken(String token) {}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
      Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
      executor.execute(() -> onMessageReceived(new RemoteMessage(extras)));
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
