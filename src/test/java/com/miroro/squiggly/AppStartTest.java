/*
 * These start-up tests run the real MainApplication and MainActivity under Robolectric, with React
 * Native stubbed by the shadows in the host package. The first test checks that WorkManager's
 * configuration uses the core component's worker factory. It also checks that the activity asks
 * React Native for the "main" component and takes on new intents. The second test checks that back
 * leaves the activity running at Android 11 and finishes it at the runner's own SDK level. The
 * third reaches a native module through the app's package list and settles its promise.
 */
package com.miroro.squiggly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import androidx.work.Configuration;
import com.miroro.squiggly.host.AppHost;
import com.miroro.squiggly.host.ShadowReactDelegate;
import com.miroro.squiggly.host.TestPromise;
import com.miroro.squiggly.host.TestReactContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void applicationBootsItsCoreAndActivityRunsMain() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    Configuration config = app.getWorkManagerConfiguration();
    // The configuration must hold the very factory instance the core component provides, not an
    // equal copy.
    assertSame(app.coreComponent().getCoreWorkerFactory(), config.getWorkerFactory());
    // Closing the controller at the end of the try block destroys the activity.
    try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
      // ShadowReactDelegate.loadApp records the component name in place of starting JavaScript.
      assertEquals("main", ShadowReactDelegate.lastAppKey);
      Intent next = new Intent("next");
      c.newIntent(next);
      // After newIntent the activity reports the new intent, so onNewIntent replaces the one it
      // started with.
      assertSame(next, c.get().getIntent());
    }
  }

  @Test
  public void backUpToAndroid11MovesTaskBack() {
    try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
      int sdk = Build.VERSION.SDK_INT;
      // SDK_INT is forced to R (API 30) only around the first back press and is restored in
      // finally, so a failure cannot leave later tests on a wrong level.
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
      try {
        c.get().invokeDefaultOnBackPressed();
      } finally {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
      }
      // At R the back press leaves the activity unfinished.
      assertFalse(c.get().isFinishing());
      c.get().invokeDefaultOnBackPressed();
      // At the runner's own SDK level the same call finishes the activity, so this assertion
      // depends on that level being above R.
      assertTrue(c.get().isFinishing());
    }
  }

  @Test
  public void moduleFromThePackageListSettlesItsPromise() throws Exception {
    // With INTERNET granted, checkPermission has a true answer to resolve with.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
    TestReactContext context = new TestReactContext(RuntimeEnvironment.getApplication());
    TestPromise promise = new TestPromise();
    // The JSON array is the method's only non-promise argument, the permission name; the promise
    // parameter receives the recorder.
    AppHost.call(AppHost.module(context, "PermissionsAndroid"), "checkPermission",
        new JSONArray("[\"android.permission.INTERNET\"]"), promise, null);
    assertTrue(promise.settled);
    assertEquals(true, promise.value);
  }
}
