/*
 * Checks that EmmModule reports the RestrictionsManager's application restrictions as
 * managedConfig. The config is empty before any are set, and once the shadow holds a bundle it
 * returns the same keys with their string and boolean types.
 */
package com.prinonix.emm

import android.content.RestrictionsManager
import android.os.Bundle
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmmModuleTest {
  @Test
  fun managedConfigComesFromTheRestrictionsManager() {
    val app = RuntimeEnvironment.getApplication()
    // single() fails the test unless EmmPackage creates exactly one native module.
    val module = EmmPackage().createNativeModules(TestReactContext(app)).single() as EmmModule
    // none set by the EMM yet: an empty config
    assertTrue(module.managedConfig.toHashMap().isEmpty())
    shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(
        Bundle().apply {
          putString("serverUrl", "https://mdm.invalid")
          putBoolean("kiosk", true)
        })
    // Read again after the change, so the value reflects the restrictions now set rather than the
    // earlier empty ones.
    val config = module.managedConfig
    assertEquals("https://mdm.invalid", config.getString("serverUrl"))
    assertTrue(config.getBoolean("kiosk"))
  }
}
