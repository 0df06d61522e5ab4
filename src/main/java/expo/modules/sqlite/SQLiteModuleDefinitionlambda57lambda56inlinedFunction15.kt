/*
 * Stateless singleton whose invoke returns the KType for NativeSession via typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedFunction15: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeSession>()
    }
}
