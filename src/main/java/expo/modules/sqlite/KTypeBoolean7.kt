/*
 * A singleton function object whose invoke() returns the reflected non-nullable Boolean KType.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeBoolean7 : Function0<KType> {
    override fun invoke() = typeOf<Boolean>()
}
