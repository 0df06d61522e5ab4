/*
 * A singleton with no state whose invoke() builds the NativeDatabase KType through typeOf.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNativeDatabase2 : Function0<KType> {
    override fun invoke() = typeOf<NativeDatabase>()
}
