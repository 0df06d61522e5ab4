// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging, not served): with no FCM
// server to register with, the registration token is made here, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
  private static FirebaseMessaging instance;
  private final String token = UUID.randomUUID().toString();

  public static synchronized FirebaseMessaging getInstance() {
    if (instance == null) {
      instance = new FirebaseMessaging();
    }
    return instance;
  }

  public Task<String> getToken() {
    // Completes at once here; Firebase's task may fail or finish later.
    return Tasks.forResult(token);
  }
}
