/*
 * Calling invoke() on this singleton yields the non-nullable NativeSession KType through typeOf.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeSession22 : Function0<KType> {
    override fun invoke() = typeOf<NativeSession>()
}
