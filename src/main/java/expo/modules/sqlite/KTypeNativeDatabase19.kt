/*
 * Calling invoke() on this singleton yields the non-nullable NativeDatabase KType through typeOf.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeDatabase19 : Function0<KType> {
    override fun invoke() = typeOf<NativeDatabase>()
}
