/*
 * Forwards each named event and Bundle body to a weakly held AVModule through sendEvent.
 */
package expo.modules.av

import android.os.Bundle
import java.lang.ref.WeakReference

internal class AVModuleEmitEvent(
  private val weakModule: WeakReference<AVModule>
) : (String, Bundle) -> Unit {
  override fun invoke(name: String, body: Bundle) {
    // A collected module makes this a no-op, and any exception from sending is swallowed.
    runCatching {
      weakModule.get()?.sendEvent(name, body)
    }
  }
}
