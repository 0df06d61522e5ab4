/*
 * Supplies the reflected Kotlin type of non-null Boolean when invoked, as a no-argument function
 * object.
 */
package expo.modules.av

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunction2: () -> KType {
  override fun invoke() = typeOf<Boolean>()
}
