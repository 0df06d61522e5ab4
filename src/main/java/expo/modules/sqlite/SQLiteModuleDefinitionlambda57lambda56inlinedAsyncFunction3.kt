/*
 * Singleton whose invoke returns the KType of String marked nullable, so it differs from plain
 * String.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction3: () -> KType {
    override fun invoke(): KType {
        return typeOf<String?>()
    }
}
