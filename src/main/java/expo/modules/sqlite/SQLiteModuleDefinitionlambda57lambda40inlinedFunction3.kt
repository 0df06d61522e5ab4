/*
 * Singleton whose invoke returns the KType of Map with String keys and Any values, type arguments
 * included.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction3: () -> KType {
    override fun invoke(): KType {
        return typeOf<Map<String, Any>>()
    }
}
