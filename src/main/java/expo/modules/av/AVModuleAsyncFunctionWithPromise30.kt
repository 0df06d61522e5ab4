/*
 * Supplies the reflected Kotlin type of non-null String when invoked, as a no-argument function
 * object.
 */
package expo.modules.av

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunctionWithPromise30: () -> KType {
  override fun invoke() = typeOf<String>()
}
