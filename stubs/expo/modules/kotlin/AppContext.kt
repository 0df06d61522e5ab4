// Stand-in for expo-modules-core's AppContext (not served): the React context the app's Expo modules run in.
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext

class AppContext(internal val reactApplicationContext: ReactApplicationContext) {
  val reactContext: Context?
    get() = reactApplicationContext
}
