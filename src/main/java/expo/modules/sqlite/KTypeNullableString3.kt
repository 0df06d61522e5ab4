/*
 * A singleton whose invoke() returns the String KType with isMarkedNullable set to true.
 */
package expo.modules.sqlite

import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object KTypeNullableString3 : Function0<KType> {
    override fun invoke() = typeOf<String?>()
}
