/*
 * Checks that the device config module's isWorkProfile bridge call follows the device policy state
 * held by Robolectric's DevicePolicyManager shadow. isWorkProfile() builds a fresh test context
 * and promise on each call and reaches the module through AppHost by its registered name. Every
 * answer therefore reflects the policy as it stands at that moment.
 */
package com.miroro.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import com.miroro.squiggly.host.AppHost;
import com.miroro.squiggly.host.TestPromise;
import com.miroro.squiggly.host.TestReactContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeDeviceConfigModuleTest {
  private Object isWorkProfile() throws Exception {
    TestReactContext context = new TestReactContext(RuntimeEnvironment.getApplication());
    TestPromise promise = new TestPromise();
    AppHost.call(AppHost.module(context, "NativeDeviceConfigModule"), "isWorkProfile", new JSONArray(), promise, null);
    return promise.value;
  }

  @Test
  public void workProfileAnswersFromTheDevicePolicy() throws Exception {
    assertEquals(false, isWorkProfile());
    Context app = RuntimeEnvironment.getApplication();
    ComponentName admin = new ComponentName(app, "com.miroro.squiggly.Admin");
    DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // An active admin alone is not enough: the answer stays false until the same component is also
    // the profile owner.
    shadowOf(dpm).setActiveAdmin(admin);
    assertEquals(false, isWorkProfile());
    shadowOf(dpm).setProfileOwner(admin);
    assertEquals(true, isWorkProfile());
  }
}
