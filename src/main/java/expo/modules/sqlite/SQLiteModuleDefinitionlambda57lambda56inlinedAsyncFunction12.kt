/*
 * Singleton whose invoke returns the KType for NativeSession; it holds no state between calls.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction12: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeSession>()
    }
}
