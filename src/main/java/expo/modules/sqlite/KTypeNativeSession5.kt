/*
 * A singleton with no state whose invoke() builds the NativeSession KType through typeOf.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeSession5 : Function0<KType> {
    override fun invoke() = typeOf<NativeSession>()
}
