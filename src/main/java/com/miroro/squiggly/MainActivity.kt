package com.miroro.squiggly

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

/**
 * Hosts the React Native root component and routes back presses and new intents through the React
 * host.
 */
class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registers the splash screen before the superclass creates the React view, so the splash
    // covers the first render.
    SplashScreenManager.registerOnActivity(this)
    // Passing null drops any saved state, so a recreated activity starts fresh instead of
    // restoring stale native views.
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Without this, later getIntent calls would still return the launch intent instead of the
    // newest one.
    setIntent(intent)
  }

  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // Up to Android 11, send the task to the background instead of finishing the root activity;
      // fall back to the default handling only if that is not possible.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    } else {
      // From Android 12 the system already moves the root activity to the background on back, so
      // default handling suffices.
      super.invokeDefaultOnBackPressed()
    }
  }

  /**
   * Returns the instance of the [ReactActivityDelegate], wrapped for Expo modules.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object :
              DefaultReactActivityDelegate(
                  this,
                  mainComponentName,
                  // If you opted-in for the New Architecture, we enable the Fabric Renderer.
                  DefaultNewArchitectureEntryPoint.fabricEnabled) {})
}
