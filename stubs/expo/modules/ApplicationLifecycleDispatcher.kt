// Stand-in for Expo's ApplicationLifecycleDispatcher (expo-modules-core, not served): Expo hands these
// calls to the application lifecycle listeners of its modules; no module in this app registers one.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(application: Application) {}

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
