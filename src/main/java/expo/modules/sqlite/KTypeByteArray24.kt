/*
 * Calling invoke() on this singleton yields the non-nullable ByteArray KType, built by typeOf.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeByteArray24 : Function0<KType> {
    override fun invoke() = typeOf<ByteArray>()
}
