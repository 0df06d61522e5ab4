/*
 * Stateless singleton whose invoke hands back typeOf's KType for NativeDatabase.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction2: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
