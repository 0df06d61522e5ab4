/*
 * Singleton whose invoke returns the KType of Map from String to ByteArray, both type arguments
 * kept.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction4: () -> KType {
    override fun invoke(): KType {
        return typeOf<Map<String, ByteArray>>()
    }
}
