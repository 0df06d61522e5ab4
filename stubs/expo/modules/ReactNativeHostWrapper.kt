// Stand-in for Expo's ReactNativeHostWrapper (expo-modules-core, not served): a ReactNativeHost that
// hands each question on to the wrapped host, as Expo's does, without Expo's own host handlers.
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost

/**
 * Only the three getters below reach the wrapped host, and the rest keep ReactNativeHost's
 * defaults, whereas Expo's wrapper forwards those to the host as well.
 */
class ReactNativeHostWrapper(application: Application, internal val host: ReactNativeHost) :
    ReactNativeHost(application) {

  @Suppress("UNCHECKED_CAST")
  private fun <T> ask(name: String): T =
      ReactNativeHost::class.java.getDeclaredMethod(name).let {
        it.isAccessible = true
        it.invoke(host) as T
      }

  override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

  override fun getPackages(): MutableList<ReactPackage> = ask("getPackages")

  override fun getJSMainModuleName(): String = ask("getJSMainModuleName")

  companion object {
    @JvmStatic
    fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        DefaultReactHost.getDefaultReactHost(
            context, (reactNativeHost as? ReactNativeHostWrapper)?.host ?: reactNativeHost)
  }
}
