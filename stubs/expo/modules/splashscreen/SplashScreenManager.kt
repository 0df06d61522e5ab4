// Stand-in for expo-splash-screen's SplashScreenManager (not served): the splash screen itself is not
// drawn; the activity starts straight into the React root view.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  @JvmStatic
  fun registerOnActivity(activity: Activity) {}
}
