/*
 * Supplies the reflected Kotlin type of Promise when invoked, as a no-argument function object.
 */
package expo.modules.av

import expo.modules.kotlin.Promise
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunction32: () -> KType {
  override fun invoke() = typeOf<Promise>()
}
