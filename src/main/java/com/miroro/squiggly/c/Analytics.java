/*
 * Writes each event string to the Android log at info level under the Analytics tag; the private
 * constructor keeps the class static-only.
 */
package com.miroro.squiggly.c;

import android.util.Log;

/**
 * Records the app's native analytics events (the widget's added, removed, refresh and open-app
 * events) in the log.
 */
public final class Analytics {

  private static final String TAG = "Analytics";

  private Analytics() {
  }

  public static void logEvent(String event) {
    Log.i(TAG, event);
  }
}
