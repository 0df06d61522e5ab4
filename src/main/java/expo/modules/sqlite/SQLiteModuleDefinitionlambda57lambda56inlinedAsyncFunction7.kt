/*
 * Singleton whose invoke returns the KType for Boolean, non-nullable, as built by typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction7: () -> KType {
    override fun invoke(): KType {
        return typeOf<Boolean>()
    }
}
