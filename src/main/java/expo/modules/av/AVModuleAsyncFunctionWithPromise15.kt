/*
 * Supplies the reflected nullable Kotlin type of ReadableArguments each time it is invoked, so a
 * null value is accepted by that type.
 */
package expo.modules.av

import expo.modules.core.arguments.ReadableArguments
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object AVModuleAsyncFunctionWithPromise15: () -> KType {
  override fun invoke() = typeOf<ReadableArguments?>()
}
