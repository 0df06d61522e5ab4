/*
 * Stateless singleton whose invoke yields the KType describing NativeDatabase via typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction8: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
