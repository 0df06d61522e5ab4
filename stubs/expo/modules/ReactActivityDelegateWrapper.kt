// Stand-in for Expo's ReactActivityDelegateWrapper (expo-modules-core, not served): the activity runs
// through React Native's own ReactActivityDelegate; Expo's per-module activity listeners are not rebuilt.
package expo.modules

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 * Only the wrapped delegate's main component name is used in this stub, whereas Expo's wrapper
 * hands each lifecycle call on to the delegate.
 */
open class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    private val isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, delegate.mainComponentName) {

  override fun isFabricEnabled(): Boolean = isNewArchitectureEnabled
}
