// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf, not served):
// instrument() would wrap the connection to time it; here the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
  public static Object instrument(Object connection) {
    return connection;
  }
}
