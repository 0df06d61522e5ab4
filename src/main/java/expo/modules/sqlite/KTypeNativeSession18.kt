/*
 * A singleton function object whose invoke() returns the non-nullable NativeSession KType.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeSession18 : Function0<KType> {
    override fun invoke() = typeOf<NativeSession>()
}
