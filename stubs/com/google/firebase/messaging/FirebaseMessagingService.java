// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served): the
// service whose callbacks receive pushed messages and new tokens; nothing is pushed to it but by a caller.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {}

  public void onNewToken(String token) {}

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
