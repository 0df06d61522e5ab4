/*
 * Stateless singleton whose invoke returns the KType for non-nullable Boolean via typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction5: () -> KType {
    override fun invoke(): KType {
        return typeOf<Boolean>()
    }
}
