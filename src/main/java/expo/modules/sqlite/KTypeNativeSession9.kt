/*
 * A singleton function object that supplies NativeSession as a non-nullable KType on each
 * invoke().
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeSession9 : Function0<KType> {
    override fun invoke() = typeOf<NativeSession>()
}
