/*
 * Stateless singleton that, when invoked, yields the KType describing NativeStatement through
 * typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction18: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeStatement>()
    }
}
