/*
 * Calling invoke() returns typeOf<NativeDatabase>(), which is a KType marked non-nullable.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeDatabase6 : Function0<KType> {
    override fun invoke() = typeOf<NativeDatabase>()
}
