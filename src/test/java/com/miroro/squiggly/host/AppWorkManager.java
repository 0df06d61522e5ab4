/*
 * AppWorkManager replaces WorkManager's process-wide instance with one built for the given
 * application. The new instance uses that application's own worker factory.
 */
package com.miroro.squiggly.host;

import android.app.Application;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * WorkManager keeps its instance in statics, which outlive Robolectric's per-test application:
 * this drops an earlier test's instance and starts the app's own (its worker factory), naming the
 * process that runs work (Robolectric's process has no name of its own).
 */
public final class AppWorkManager {
  private AppWorkManager() {}

  public static void start(Application app) {
    Class<?> impl = androidx.work.impl.WorkManagerImpl.class;
    // WorkManager.initialize throws if either static still holds an instance, so both are cleared
    // first.
    ReflectionHelpers.setStaticField(impl, "sDelegatedInstance", null);
    ReflectionHelpers.setStaticField(impl, "sDefaultInstance", null);
    // The application must implement Configuration.Provider, or this cast fails.
    Configuration config = ((Configuration.Provider) app).getWorkManagerConfiguration();
    // The new configuration copies only the worker factory; every other setting keeps
    // WorkManager's defaults.
    WorkManager.initialize(app, new Configuration.Builder()
        .setWorkerFactory(config.getWorkerFactory())
        .setDefaultProcessName(app.getPackageName())
        .build());
  }
}
