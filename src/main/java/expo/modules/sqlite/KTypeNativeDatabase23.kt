/*
 * A singleton function object that supplies NativeDatabase as a non-nullable KType on each
 * invoke().
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeDatabase23 : Function0<KType> {
    override fun invoke() = typeOf<NativeDatabase>()
}
