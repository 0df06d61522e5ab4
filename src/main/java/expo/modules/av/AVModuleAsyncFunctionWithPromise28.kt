/*
 * Supplies the reflected non-nullable Kotlin type of ReadableArguments each time it is invoked, as
 * a no-argument function object.
 */
package expo.modules.av

import expo.modules.core.arguments.ReadableArguments
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunctionWithPromise28: () -> KType {
  override fun invoke() = typeOf<ReadableArguments>()
}
