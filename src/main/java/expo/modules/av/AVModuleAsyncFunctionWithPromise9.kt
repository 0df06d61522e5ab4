/*
 * Supplies the reflected Kotlin type of non-null Int when invoked, as a no-argument function
 * object.
 */
package expo.modules.av

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunctionWithPromise9: () -> KType {
  override fun invoke() = typeOf<Int>()
}
